/*
 * Connects BookDetailActivity's view fields to the views in its layout and later releases them.
 * The constructor looks up each ID under a root view and stores the result in the matching field.
 * unbind nulls those same fields and clears its own reference to the activity, so it can run only
 * once.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lzy.widget.HeaderViewPager;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;
import com.talmedex.tingshushenqi.widget.bar.NavitationFollowScrollLayout;

public class BookDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * gone.
   */
  private BookDetailActivity target;

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target) {
    // Uses the window's decor view as the root, so every ID is searched through the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
    // Each lookup is required: a missing view or one of the wrong class makes it throw, with the
    // quoted field name in the message.
    this.target = target;

    target.mSystemBar = Utils.findRequiredViewAsType(source, R.id.detail_system_bar, "field 'mSystemBar'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.detail_title_bar, "field 'mTitleBar'", RelativeLayout.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.bookdetail_back_btn, "field 'mBackBtn'", RelativeLayout.class);
    target.mBackBtnIv = Utils.findRequiredViewAsType(source, R.id.bookdetail_back_iv, "field 'mBackBtnIv'", ImageView.class);
    target.mPlayerLayout = Utils.findRequiredViewAsType(source, R.id.bookdetail_player_rl, "field 'mPlayerLayout'", RelativeLayout.class);
    target.mRoundPauseIv = Utils.findRequiredViewAsType(source, R.id.iv_round_pause, "field 'mRoundPauseIv'", ImageView.class);
    target.mRoundImageView = Utils.findRequiredViewAsType(source, R.id.iv_round, "field 'mRoundImageView'", ImageView.class);
    target.mStartImageView = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'mStartImageView'", ImageView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.bookdetail_fefresh, "field 'mRefresh'", MyRefreshLayout.class);
    target.mScrollLayout = Utils.findRequiredViewAsType(source, R.id.detail_scroll_layout, "field 'mScrollLayout'", HeaderViewPager.class);
    target.mHeadLayoutBg = Utils.findRequiredViewAsType(source, R.id.detail_head_layout_bg, "field 'mHeadLayoutBg'", ImageView.class);
    target.mBookCover = Utils.findRequiredViewAsType(source, R.id.bookdetail_cover, "field 'mBookCover'", ImageView.class);
    target.mBookName = Utils.findRequiredViewAsType(source, R.id.bookdetail_name, "field 'mBookName'", TextView.class);
    target.mBookAuthor = Utils.findRequiredViewAsType(source, R.id.bookdetail_author, "field 'mBookAuthor'", TextView.class);
    target.mBookSort = Utils.findRequiredViewAsType(source, R.id.bookdetail_sort_tv, "field 'mBookSort'", TextView.class);
    target.mBookStatus = Utils.findRequiredViewAsType(source, R.id.bookdetail_status_tv, "field 'mBookStatus'", TextView.class);
    target.mBookingBtn = Utils.findRequiredViewAsType(source, R.id.bookdetail_booking_btn, "field 'mBookingBtn'", LinearLayout.class);
    target.mBookingIv = Utils.findRequiredViewAsType(source, R.id.bookdetail_booking_iv, "field 'mBookingIv'", ImageView.class);
    target.mBookingTv = Utils.findRequiredViewAsType(source, R.id.bookdetail_booking_tv, "field 'mBookingTv'", TextView.class);
    target.mNavBar = Utils.findRequiredViewAsType(source, R.id.detail_nav_bar, "field 'mNavBar'", NavitationFollowScrollLayout.class);
    target.mDetailVp = Utils.findRequiredViewAsType(source, R.id.bookdetail_vp, "field 'mDetailVp'", ViewPager.class);
    target.mLastListen = Utils.findRequiredViewAsType(source, R.id.bookdetail_last_listen, "field 'mLastListen'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailActivity target = this.target;
    // A second call finds target null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.mSystemBar = null;
    target.mTitleBar = null;
    target.mBackBtn = null;
    target.mBackBtnIv = null;
    target.mPlayerLayout = null;
    target.mRoundPauseIv = null;
    target.mRoundImageView = null;
    target.mStartImageView = null;
    target.mRefresh = null;
    target.mScrollLayout = null;
    target.mHeadLayoutBg = null;
    target.mBookCover = null;
    target.mBookName = null;
    target.mBookAuthor = null;
    target.mBookSort = null;
    target.mBookStatus = null;
    target.mBookingBtn = null;
    target.mBookingIv = null;
    target.mBookingTv = null;
    target.mNavBar = null;
    target.mDetailVp = null;
    target.mLastListen = null;
  }
}
