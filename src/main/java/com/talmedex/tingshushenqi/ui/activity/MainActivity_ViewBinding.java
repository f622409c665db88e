/*
 * Connects MainActivity's annotated fields to views found under a root view, and sends clicks from
 * the four tab buttons and the two round icons to MainActivity.onClick. Each clickable view is
 * kept in its own field so unbind can later remove its listener. unbind nulls the activity's view
 * fields and listeners and can run only once.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View hotClickView;
  private View classifyClickView;
  private View bookingClickView;
  private View mineClickView;
  private View roundClickView;
  private View startClickView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.mVp = Utils.findRequiredViewAsType(source, R.id.main_tb_vp, "field 'mVp'", ViewPager.class);
    target.mRg = Utils.findRequiredViewAsType(source, R.id.main_tab_rg, "field 'mRg'", RadioGroup.class);
    // The same view fills the field and receives the click listener, and is also stored so unbind
    // can detach it.
    view = Utils.findRequiredView(source, R.id.main_rb_hot, "field 'mHotRb' and method 'onClick'");
    target.mHotRb = Utils.castView(view, R.id.main_rb_hot, "field 'mHotRb'", RadioButton.class);
    hotClickView = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable has run on the
    // main thread; the round icons also pass through ClickUtils' 1000 ms check in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_rb_classify, "field 'mClassifyRb' and method 'onClick'");
    target.mClassifyRb = Utils.castView(view, R.id.main_rb_classify, "field 'mClassifyRb'", RadioButton.class);
    classifyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_rb_booking, "field 'mBookingRb' and method 'onClick'");
    target.mBookingRb = Utils.castView(view, R.id.main_rb_booking, "field 'mBookingRb'", RadioButton.class);
    bookingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_mine, "field 'mMineRb' and method 'onClick'");
    target.mMineRb = Utils.castView(view, R.id.main_tab_mine, "field 'mMineRb'", RadioButton.class);
    mineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pause overlay has no click handler, so it is only looked up and cast.
    target.mRoundPauseIv = Utils.findRequiredViewAsType(source, R.id.iv_round_pause, "field 'mRoundPauseIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_round, "field 'mRoundImageView' and method 'onClick'");
    target.mRoundImageView = Utils.castView(view, R.id.iv_round, "field 'mRoundImageView'", ImageView.class);
    roundClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'mStartImageView' and method 'onClick'");
    target.mStartImageView = Utils.castView(view, R.id.iv_start, "field 'mStartImageView'", ImageView.class);
    startClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVp = null;
    target.mRg = null;
    target.mHotRb = null;
    target.mClassifyRb = null;
    target.mBookingRb = null;
    target.mMineRb = null;
    target.mRoundPauseIv = null;
    target.mRoundImageView = null;
    target.mStartImageView = null;

    // The anonymous listeners capture target, so clearing them ends the views' hold on the
    // activity.
    hotClickView.setOnClickListener(null);
    hotClickView = null;
    classifyClickView.setOnClickListener(null);
    classifyClickView = null;
    bookingClickView.setOnClickListener(null);
    bookingClickView = null;
    mineClickView.setOnClickListener(null);
    mineClickView = null;
    roundClickView.setOnClickListener(null);
    roundClickView = null;
    startClickView.setOnClickListener(null);
    startClickView = null;
  }
}
