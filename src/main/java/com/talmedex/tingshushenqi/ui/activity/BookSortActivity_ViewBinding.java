/*
 * Binds BookSortActivity's eight view fields by resource id and clears them again on unbind. The
 * one-argument constructor searches the activity's decor view; the two-argument one searches any
 * given root. findRequiredViewAsType throws when an id is missing or the view has another class,
 * naming the field in its message. unbind nulls the same fields and may be called only once.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;
import com.talmedex.tingshushenqi.widget.refresh.ScrollRefreshRecyclerView;

public class BookSortActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private BookSortActivity target;

  @UiThread
  public BookSortActivity_ViewBinding(BookSortActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookSortActivity_ViewBinding(BookSortActivity target, View source) {
    this.target = target;

    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.sort_back_btn, "field 'mBackBtn'", ImageView.class);
    target.mSortTitleTv = Utils.findRequiredViewAsType(source, R.id.sort_title_tv, "field 'mSortTitleTv'", TextView.class);
    target.mSortSearchBtn = Utils.findRequiredViewAsType(source, R.id.sort_search_btn, "field 'mSortSearchBtn'", ImageView.class);
    target.mRoundPauseIv = Utils.findRequiredViewAsType(source, R.id.iv_round_pause, "field 'mRoundPauseIv'", ImageView.class);
    target.mRoundImageView = Utils.findRequiredViewAsType(source, R.id.iv_round, "field 'mRoundImageView'", ImageView.class);
    target.mStartImageView = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'mStartImageView'", ImageView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.sort_refresh_layout, "field 'mRefresh'", MyRefreshLayout.class);
    target.mSortRv = Utils.findRequiredViewAsType(source, R.id.sort_rv, "field 'mSortRv'", ScrollRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookSortActivity target = this.target;
    // A second unbind throws rather than doing nothing, because target was already set to null by
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.mSortTitleTv = null;
    target.mSortSearchBtn = null;
    target.mRoundPauseIv = null;
    target.mRoundImageView = null;
    target.mStartImageView = null;
    target.mRefresh = null;
    target.mSortRv = null;
  }
}
