/*
 * Binds the eight views of the bulk purchase screen by id onto BulkPurchaseActivity's fields and
 * nulls them on unbind. The single-argument constructor uses the activity window's decor view as
 * the search root. Each lookup throws if its id is absent from the layout or resolves to a
 * different view class, and the message names the field. Calling unbind a second time throws
 * IllegalStateException because target is already cleared.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class BulkPurchaseActivity_ViewBinding implements Unbinder {
  private BulkPurchaseActivity target;

  @UiThread
  public BulkPurchaseActivity_ViewBinding(BulkPurchaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BulkPurchaseActivity_ViewBinding(BulkPurchaseActivity target, View source) {
    this.target = target;

    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.bp_back_btn, "field 'mBackBtn'", ImageView.class);
    target.mAllChapters = Utils.findRequiredViewAsType(source, R.id.bp_all_chapters, "field 'mAllChapters'", TextView.class);
    target.mSelectChapters = Utils.findRequiredViewAsType(source, R.id.bp_select_chapters, "field 'mSelectChapters'", LinearLayout.class);
    target.mSelectChapterTv = Utils.findRequiredViewAsType(source, R.id.bp_select_chapoters_tv, "field 'mSelectChapterTv'", TextView.class);
    target.mChaptersRv = Utils.findRequiredViewAsType(source, R.id.bp_chapters_rv, "field 'mChaptersRv'", RecyclerView.class);
    target.mSpendNum = Utils.findRequiredViewAsType(source, R.id.bp_spend_num, "field 'mSpendNum'", TextView.class);
    target.mBuyAllChapters = Utils.findRequiredViewAsType(source, R.id.bp_buy_all_chapters, "field 'mBuyAllChapters'", RelativeLayout.class);
    target.mBuySelected = Utils.findRequiredViewAsType(source, R.id.bp_buy_selected, "field 'mBuySelected'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BulkPurchaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind fails the check above instead of
    // touching the activity again.
    this.target = null;

    target.mBackBtn = null;
    target.mAllChapters = null;
    target.mSelectChapters = null;
    target.mSelectChapterTv = null;
    target.mChaptersRv = null;
    target.mSpendNum = null;
    target.mBuyAllChapters = null;
    target.mBuySelected = null;
  }
}
