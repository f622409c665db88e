/*
 * Connects MusicPlayerActivity's 54 view fields to views in its layout and disconnects them again.
 * The one-argument constructor searches the activity window's decor view, and the two-argument one
 * searches the given source. Each lookup goes through ButterKnife's Utils.findRequiredViewAsType,
 * which throws IllegalStateException naming the field when the id is missing or the view is not of
 * the given class. The layout, the field type and the class literal here must therefore agree for
 * the player screen to open.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gw.swipeback.SwipeBackLayout;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.widget.AudioColumnView;
import com.talmedex.tingshushenqi.widget.MyNestedScrollView;

public class MusicPlayerActivity_ViewBinding implements Unbinder {
    /**
     * target is held only between binding and unbind; a null value marks the bindings as already
     * cleared.
     */
    private MusicPlayerActivity target;

    @UiThread
    public MusicPlayerActivity_ViewBinding(MusicPlayerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MusicPlayerActivity_ViewBinding(MusicPlayerActivity target, View source) {
        // These assignments write straight into the activity's fields, so those fields cannot be
        // private.
        this.target = target;

        // The swipe-back container, system bar row and title-bar controls come first. The back
        // button field reads its view from the id play_colse_btn, so searching the layout by field
        // name alone will not find it.
        target.mSwipeBackLayout = Utils.findRequiredViewAsType(source, R.id.swipeBackLayout, "field 'mSwipeBackLayout'", SwipeBackLayout.class);
        target.mSystemBar = Utils.findRequiredViewAsType(source, R.id.play_system_bar, "field 'mSystemBar'", RelativeLayout.class);
        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.play_colse_btn, "field 'mBackBtn'", ImageView.class);
        target.mTitleControl = Utils.findRequiredViewAsType(source, R.id.play_title_control_ll, "field 'mTitleControl'", LinearLayout.class);
        target.mStatusIv = Utils.findRequiredViewAsType(source, R.id.player_title_status_iv, "field 'mStatusIv'", ImageView.class);
        target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.player_title_status_tv, "field 'mStatusTv'", TextView.class);
        // mStatusAv uses the custom AudioColumnView class and mNestedSv the custom
        // MyNestedScrollView, so replacing either view in the layout needs the matching class here
        // and in the activity.
        target.mStatusAv = Utils.findRequiredViewAsType(source, R.id.player_title_status_av, "field 'mStatusAv'", AudioColumnView.class);
        target.mMenuBtn = Utils.findRequiredViewAsType(source, R.id.play_menu_btn, "field 'mMenuBtn'", RelativeLayout.class);
        target.mShareNum = Utils.findRequiredViewAsType(source, R.id.player_share_num, "field 'mShareNum'", TextView.class);
        target.mNavLayout = Utils.findRequiredViewAsType(source, R.id.player_nav_ll, "field 'mNavLayout'", LinearLayout.class);
        target.mNavBar = Utils.findRequiredViewAsType(source, R.id.player_nav_bar, "field 'mNavBar'", TabLayout.class);
        target.mNestedSv = Utils.findRequiredViewAsType(source, R.id.player_nested_sv, "field 'mNestedSv'", MyNestedScrollView.class);
        // Ids here mix the play_ and player_ prefixes, so each lookup must use the exact id from
        // the layout rather than a pattern.
        target.mTitleBookName = Utils.findRequiredViewAsType(source, R.id.player_title_bookname, "field 'mTitleBookName'", TextView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.play_title_tv, "field 'mTitleTv'", TextView.class);
        target.mCoverLayout = Utils.findRequiredViewAsType(source, R.id.player_cover_layout, "field 'mCoverLayout'", RelativeLayout.class);
        target.mBookCoverIv = Utils.findRequiredViewAsType(source, R.id.play_book_cover, "field 'mBookCoverIv'", ImageView.class);
        target.mModeBtn = Utils.findRequiredViewAsType(source, R.id.player_mode_btn, "field 'mModeBtn'", LinearLayout.class);
        target.mModeIv = Utils.findRequiredViewAsType(source, R.id.player_mode_iv, "field 'mModeIv'", ImageView.class);
        target.mModeTv = Utils.findRequiredViewAsType(source, R.id.player_mode_tv, "field 'mModeTv'", TextView.class);
        target.mFallBackBtn = Utils.findRequiredViewAsType(source, R.id.player_fall_back, "field 'mFallBackBtn'", LinearLayout.class);
        target.mForwardBtn = Utils.findRequiredViewAsType(source, R.id.player_forward_btn, "field 'mForwardBtn'", LinearLayout.class);
        target.mSpeedDialogBtn = Utils.findRequiredViewAsType(source, R.id.player_speed_dialog, "field 'mSpeedDialogBtn'", LinearLayout.class);
        // The speed text fields and ids are numbered differently: mSpeedTv2 reads
        // player_speed_tv2, while mSpeedTv1 reads player_speed_tv. mSpeedDialogBtn and mSpeedBtn
        // are separate views.
        target.mSpeedTv2 = Utils.findRequiredViewAsType(source, R.id.player_speed_tv2, "field 'mSpeedTv2'", TextView.class);
        target.mSpeedBtn = Utils.findRequiredViewAsType(source, R.id.player_speed_btn, "field 'mSpeedBtn'", RelativeLayout.class);
        target.mSpeedIv = Utils.findRequiredViewAsType(source, R.id.player_speed_iv, "field 'mSpeedIv'", ImageView.class);
        target.mSpeedTv1 = Utils.findRequiredViewAsType(source, R.id.player_speed_tv, "field 'mSpeedTv1'", TextView.class);
        target.mTimeProgressTv = Utils.findRequiredViewAsType(source, R.id.player_time_progress, "field 'mTimeProgressTv'", TextView.class);
        target.mTimingBtn = Utils.findRequiredViewAsType(source, R.id.play_timing_btn, "field 'mTimingBtn'", LinearLayout.class);
        target.mTimingIv = Utils.findRequiredViewAsType(source, R.id.play_timing_btn_iv, "field 'mTimingIv'", ImageView.class);
        target.mListBtn = Utils.findRequiredViewAsType(source, R.id.play_list_btn, "field 'mListBtn'", LinearLayout.class);
        target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.player_progress_tv, "field 'mProgressTv'", TextView.class);
        target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.player_duration_tv, "field 'mDurationTv'", TextView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
        // The left and right play buttons are each bound twice, once as a RelativeLayout container
        // field and once as an ImageView field, so click handling and image changes can target
        // different fields.
        target.mLeftPlayBtn = Utils.findRequiredViewAsType(source, R.id.iv_left_play_btn, "field 'mLeftPlayBtn'", RelativeLayout.class);
        target.mLeftPlay = Utils.findRequiredViewAsType(source, R.id.iv_left_play, "field 'mLeftPlay'", ImageView.class);
        target.mImageStartPlay = Utils.findRequiredViewAsType(source, R.id.iv_start_play, "field 'mImageStartPlay'", ImageView.class);
        target.mRightPlayBtn = Utils.findRequiredViewAsType(source, R.id.iv_right_play_btn, "field 'mRightPlayBtn'", RelativeLayout.class);
        target.mRightPlay = Utils.findRequiredViewAsType(source, R.id.iv_right_play, "field 'mRightPlay'", ImageView.class);
        // The book detail block, booking button, recommendation list and review section follow.
        // mRecomRv and mReviewRv are bound as plain RecyclerViews with no adapter or layout
        // manager set here.
        target.mBookDetailBtn = Utils.findRequiredViewAsType(source, R.id.player_bookdetail_btn, "field 'mBookDetailBtn'", LinearLayout.class);
        target.mBookCover = Utils.findRequiredViewAsType(source, R.id.player_book_cover, "field 'mBookCover'", ImageView.class);
        target.mBookName = Utils.findRequiredViewAsType(source, R.id.player_book_name, "field 'mBookName'", TextView.class);
        target.mBookFollower = Utils.findRequiredViewAsType(source, R.id.player_book_follower, "field 'mBookFollower'", TextView.class);
        target.mBookIntro = Utils.findRequiredViewAsType(source, R.id.player_book_intro, "field 'mBookIntro'", TextView.class);
        target.mBookingBtn = Utils.findRequiredViewAsType(source, R.id.player_booking_btn, "field 'mBookingBtn'", RelativeLayout.class);
        target.mBookingTv = Utils.findRequiredViewAsType(source, R.id.player_booking_tv, "field 'mBookingTv'", TextView.class);
        target.mRecomLayout = Utils.findRequiredViewAsType(source, R.id.player_recom_ll, "field 'mRecomLayout'", LinearLayout.class);
        target.mRecomRv = Utils.findRequiredViewAsType(source, R.id.player_recom_rv, "field 'mRecomRv'", RecyclerView.class);
        target.mTitleReviewCount = Utils.findRequiredViewAsType(source, R.id.player_title_review_count, "field 'mTitleReviewCount'", TextView.class);
        target.mNoReview = Utils.findRequiredViewAsType(source, R.id.player_no_review, "field 'mNoReview'", ImageView.class);
        target.mReviewRv = Utils.findRequiredViewAsType(source, R.id.player_review_rv, "field 'mReviewRv'", RecyclerView.class);
        target.mCommentBtn = Utils.findRequiredViewAsType(source, R.id.player_comment_btn, "field 'mCommentBtn'", LinearLayout.class);
        target.mCommentTv = Utils.findRequiredViewAsType(source, R.id.player_comment_tv, "field 'mCommentTv'", TextView.class);
        target.mReviewBtn = Utils.findRequiredViewAsType(source, R.id.player_review_btn, "field 'mReviewBtn'", LinearLayout.class);
        target.mReviewCount = Utils.findRequiredViewAsType(source, R.id.player_review_count, "field 'mReviewCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is nulled, and the null
        // check turns a second unbind into IllegalStateException instead of a silent no-op.
        MusicPlayerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound in the constructor is cleared here in the same order, so a field added
        // there needs a matching line here. Afterwards, MusicPlayerActivity code that reads these
        // fields gets null.
        target.mSwipeBackLayout = null;
        target.mSystemBar = null;
        target.mBackBtn = null;
        target.mTitleControl = null;
        target.mStatusIv = null;
        target.mStatusTv = null;
        target.mStatusAv = null;
        target.mMenuBtn = null;
        target.mShareNum = null;
        target.mNavLayout = null;
        target.mNavBar = null;
        target.mNestedSv = null;
        target.mTitleBookName = null;
        target.mTitleTv = null;
        target.mCoverLayout = null;
        target.mBookCoverIv = null;
        target.mModeBtn = null;
        target.mModeIv = null;
        target.mModeTv = null;
        target.mFallBackBtn = null;
        target.mForwardBtn = null;
        target.mSpeedDialogBtn = null;
        target.mSpeedTv2 = null;
        target.mSpeedBtn = null;
        target.mSpeedIv = null;
        target.mSpeedTv1 = null;
        target.mTimeProgressTv = null;
        target.mTimingBtn = null;
        target.mTimingIv = null;
        target.mListBtn = null;
        target.mProgressTv = null;
        target.mDurationTv = null;
        target.mSeekBar = null;
        target.mLeftPlayBtn = null;
        target.mLeftPlay = null;
        target.mImageStartPlay = null;
        target.mRightPlayBtn = null;
        target.mRightPlay = null;
        target.mBookDetailBtn = null;
        target.mBookCover = null;
        target.mBookName = null;
        target.mBookFollower = null;
        target.mBookIntro = null;
        target.mBookingBtn = null;
        target.mBookingTv = null;
        target.mRecomLayout = null;
        target.mRecomRv = null;
        target.mTitleReviewCount = null;
        target.mNoReview = null;
        target.mReviewRv = null;
        target.mCommentBtn = null;
        target.mCommentTv = null;
        target.mReviewBtn = null;
        target.mReviewCount = null;
    }
}
