/*
 * Runs the app's main screen: a ViewPager of four tab fragments switched by radio buttons, a round
 * quick-play button that reopens the newest history record, and per-tab dwell-time logging.
 * initData builds the fragment list and fetches the BookDatabase and PageAccessLog singletons.
 * initView attaches the pager adapter and loads the newest history record. onResume starts a timer
 * for the visible tab; each tab click and onPause log the seconds elapsed through PageAccessLog.
 * RxBus events redraw the round icon or jump back to the first tab. Two back presses within 2
 * seconds finish every activity through AppManager.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.talmedex.tingshushenqi.AppApplication;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.RefreshEvent;
import com.talmedex.tingshushenqi.event.DownloadListEvent;
import com.talmedex.tingshushenqi.event.ListChangeEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.service.MusicService;
import com.talmedex.tingshushenqi.ui.base.BaseActivity;
import com.talmedex.tingshushenqi.ui.base.TabFragmentAdapter;
import com.talmedex.tingshushenqi.ui.fragment.BookingFragment;
import com.talmedex.tingshushenqi.ui.fragment.ClassifyFragment;
import com.talmedex.tingshushenqi.ui.fragment.HotPageFragment;
import com.talmedex.tingshushenqi.ui.fragment.MineFragment;
import com.talmedex.tingshushenqi.utils.AppManager;
import com.talmedex.tingshushenqi.utils.ClickUtils;
import com.talmedex.tingshushenqi.utils.PageAccessLog;
import com.talmedex.tingshushenqi.utils.StatusBarUtils;
import com.talmedex.tingshushenqi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mutil.OnlineDialog;

public class MainActivity extends BaseActivity {
    @BindView(R.id.main_tb_vp)
    ViewPager mVp;
    @BindView(R.id.main_tab_rg)
    RadioGroup mRg;
    @BindView(R.id.main_rb_hot)
    RadioButton mHotRb;
    @BindView(R.id.main_rb_classify)
    RadioButton mClassifyRb;
    @BindView(R.id.main_rb_booking)
    RadioButton mBookingRb;
    @BindView(R.id.main_tab_mine)
    RadioButton mMineRb;
    @BindView(R.id.iv_round_pause)
    ImageView mRoundPauseIv;
    @BindView(R.id.iv_round)
    ImageView mRoundImageView;
    @BindView(R.id.iv_start)
    ImageView mStartImageView;

    /**
     * Pager positions follow insertion order, and the label array in onResume relies on the same
     * order: 0 hot, 1 classify, 2 booking, 3 mine.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private TabFragmentAdapter mPagerAdapter;
    /**
     * Starts at 0, so the first back press is always far more than 2000 ms after it and only shows
     * the toast.
     */
    private long mLastBackPressTime;
    /**
     * Null until a history record exists; the quick-play branch of onClick checks for null before
     * building a BookBean from it.
     */
    private HistoryRecordBean mLastBook;
    private BookDatabase mDataManager;
    /**
     * Whole seconds, truncated by integer division.
     */
    private long mStayDuration;
    private long mPageStartTime;
    /**
     * Label of the tab being timed; it is logged, then replaced, whenever timing moves to another
     * tab.
     */
    private String mCurrentPage;
    private PageAccessLog mTimeTracker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtils.setTransparent(this);
        mFragments.add(HotPageFragment.newInstance());
        mFragments.add(ClassifyFragment.newInstance());
        mFragments.add(BookingFragment.newInstance());
        mFragments.add(MineFragment.newInstance());
        mDataManager = BookDatabase.getInstance();

        mTimeTracker = PageAccessLog.getInstance();
    }

    @Override
    protected void initView() {
        super.initView();
        mPagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        mPagerAdapter.setFragments(mFragments);
        mVp.setAdapter(mPagerAdapter);
        // A limit of 4 is more than the three neighbours any of the four pages can have, so every
        // fragment stays created while swiping.
        mVp.setOffscreenPageLimit(4);

        mDataManager = BookDatabase.getInstance();
        //获取最后一本阅读过的书籍
        List<HistoryRecordBean> records = mDataManager.getHistoryRecords();
        // A null or empty history leaves mLastBook null, so quick play shows the "choose one
        // first" toast instead of opening the player.
        if (records != null && records.size() > 0) {
            mLastBook = records.get(0);
        }
    }

    @OnClick({R.id.main_rb_hot, R.id.main_rb_classify, R.id.main_rb_booking
            , R.id.main_tab_mine, R.id.iv_round, R.id.iv_start})
    public void onClick(View view) {
        // One map is reused; each branch sets its own "type" before sending its event.
        HashMap<String, String> map = new HashMap<String, String>();
        switch (view.getId()) {
            case R.id.main_rb_hot:
                mVp.setCurrentItem(0, true);
                OnlineDialog.run(this, "https://share.example/dialog");
                map.put("type", "热门");
                MobclickAgent.onEvent(AppApplication.getAppContext(), "TABbar", map);

                // Logs the page being left before mCurrentPage is overwritten; swapping these
                // steps would credit the time to the new tab. Example: timer started at 10_000 ms,
                // click at 25_500 ms, 15_500 / 1000 logs 15 seconds. Clicking the tab already
                // shown also logs and restarts the timer.
                mStayDuration = (System.currentTimeMillis() - mPageStartTime) / 1000;
                mTimeTracker.logPageAccess(mCurrentPage, mStayDuration);
                mPageStartTime = System.currentTimeMillis();
                mCurrentPage = "主页听书";
                break;
            case R.id.main_rb_classify:
                mVp.setCurrentItem(1, true);
                map.put("type", "分类");
                MobclickAgent.onEvent(AppApplication.getAppContext(), "TABbar", map);
                mStayDuration = (System.currentTimeMillis() - mPageStartTime) / 1000;
                mTimeTracker.logPageAccess(mCurrentPage, mStayDuration);
                mPageStartTime = System.currentTimeMillis();
                mCurrentPage = "主页分类";
                break;
            case R.id.main_rb_booking:
                mVp.setCurrentItem(2, true);
                map.put("type", "订阅");
                MobclickAgent.onEvent(AppApplication.getAppContext(), "TABbar", map);
                mStayDuration = (System.currentTimeMillis() - mPageStartTime) / 1000;
                mTimeTracker.logPageAccess(mCurrentPage, mStayDuration);
                mPageStartTime = System.currentTimeMillis();
                mCurrentPage = "主页订阅";
                break;
            case R.id.main_tab_mine:
                mVp.setCurrentItem(3, true);

                map.put("type", "我的");
                MobclickAgent.onEvent(AppApplication.getAppContext(), "TABbar", map);
                mStayDuration = (System.currentTimeMillis() - mPageStartTime) / 1000;
                mTimeTracker.logPageAccess(mCurrentPage, mStayDuration);
                mPageStartTime = System.currentTimeMillis();
                mCurrentPage = "主页我的";
                break;
            case R.id.iv_round:
            case R.id.iv_start:
                // When ClickUtils.isFastClick(1000) reports a fast click, the whole branch is
                // skipped, including the analytics event.
                if (!ClickUtils.isFastClick(1000)) {
                    if (mLastBook != null) {
                        // Only the fields copied here reach the player. The chapter index is
                        // passed separately to start.
                        BookBean book = new BookBean();
                        book.setId(mLastBook.getBookId());
                        book.setTitle(mLastBook.getTitle());
                        book.setCover(mLastBook.getCover());
                        book.setAuthor(mLastBook.getAuthor());
                        book.setCategory(mLastBook.getCategory());
                        book.setChapterName(mLastBook.getChapterName());
                        book.setUpdateTime(mLastBook.getUpdateTime());
                        MusicPlayerActivity.start(AppApplication.getAppContext(), book, null,
                                mLastBook.getChapterIndex(), false, null);
                        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_current);
                    } else {
                        ToastHelper.show("请先选择一本");
                    }

                    // 友盟统计快速播放
                    map.put("type", "主界面");
                    // Sent whether or not a book was available to play.
                    MobclickAgent.onEvent(getBaseContext(), "Quick play", map);

                }
                break;

        }
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        addDisposable(RxBus.getInstance().observe(RefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(holder -> {
                    // Only value 2 redraws the round icon; every other value is ignored.
                    if (holder.getValue() == 2) {
                        refreshRoundIcon();
                    }
                }));

        addDisposable(RxBus.getInstance().observe(ListChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    // setChecked does not trigger the radio button's click listener, so this jump
                    // neither logs dwell time nor changes mCurrentPage.
                    if (state.getCode() == 1) {
                        mVp.setCurrentItem(0, true);
                        mHotRb.setChecked(true);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI, whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainActivity"); //统计页面
        refreshRoundIcon();
        // Timing restarts on every resume, under the name of the tab showing.
        mCurrentPage = new String[]{"主页听书", "主页分类", "主页订阅", "主页我的"}[mVp.getCurrentItem()];
        mPageStartTime = System.currentTimeMillis();
    }

    /**
     * Re-reads history so mLastBook follows the newest record, then picks one of four looks:
     * playing cover spinning, paused cover under the pause overlay, last history cover, or the
     * plain start icon when there is neither.
     */
    private void refreshRoundIcon() {
        //获取最后一本阅读过的书籍
        List<HistoryRecordBean> records = mDataManager.getHistoryRecords();
        if (records != null && records.size() > 0) {
            mLastBook = records.get(0);
        }

        // 显示正在播放的封面信息
        if (MusicService.currentCoverUrl != null && !MusicService.currentCoverUrl.equals("")) {
            mRoundImageView.setVisibility(View.VISIBLE);
            mStartImageView.setVisibility(View.GONE);
            if (MusicService.isPlaying) {
                mRoundPauseIv.setVisibility(View.GONE);
                playRotatingCover();
            } else {
                mRoundPauseIv.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(MusicService.currentCoverUrl)
                        .apply(new RequestOptions().placeholder(R.drawable.round)
                                .error(R.drawable.round).centerCrop().circleCrop())
                        .into(mRoundImageView);
                // Stops any rotation playRotatingCover started while the player was running.
                mRoundImageView.clearAnimation();
            }
        } else {
            // 显示历史播放记录
            if (mLastBook != null) {
                mRoundImageView.setVisibility(View.VISIBLE);
                mStartImageView.setVisibility(View.GONE);
                Glide.with(this)
                        .load(mLastBook.getCover())
                        .apply(new RequestOptions().placeholder(R.drawable.round)
                                .error(R.drawable.round).centerCrop().circleCrop())
                        .into(mRoundImageView);
            } else {
                mRoundImageView.setVisibility(View.GONE);
                mStartImageView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Loads the current cover and starts the rotate animation; a linear interpolator keeps the
     * turning speed even instead of easing in and out.
     */
    public void playRotatingCover() {
        Glide.with(this)
                .load(MusicService.currentCoverUrl)
                .apply(new RequestOptions().placeholder(R.drawable.round)
                        .error(R.drawable.round).centerCrop().circleCrop())
                .into(mRoundImageView);


        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_round_image);
        rotate.setInterpolator(new LinearInterpolator());
        mRoundImageView.startAnimation(rotate);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Posted on every return from the stopped state, with a fixed code of 6.
        DownloadListEvent holder = new DownloadListEvent();
        holder.setCode(6);
        RxBus.getInstance().post(holder);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // 友盟统计首页
        MobclickAgent.onPageEnd("MainActivity");

        // 页面监控获取汇报
        mStayDuration = (System.currentTimeMillis() - mPageStartTime) / 1000;
        mTimeTracker.logPageAccess(mCurrentPage, mStayDuration);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is stopped only when AppApplication holds a music intent.
        if (AppApplication.getMusicIntent() != null)
            stopService(AppApplication.getMusicIntent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is always consumed (true is returned), so the default finish never runs;
        // handleExitPress decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExitPress();
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    public void handleExitPress() {
        // Example: first press at t shows the toast and stores t; a press at t+1500 finds 1500 ≤
        // 2000 and finishes all activities, while a press at t+2500 shows the toast again and
        // restarts the window.
        if (System.currentTimeMillis() - mLastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            mLastBackPressTime = System.currentTimeMillis();
        } else {
            AppManager.getInstance().finishAll();
        }
    }
}
