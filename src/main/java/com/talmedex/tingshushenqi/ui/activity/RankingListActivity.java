/*
 * Shows three ranking lists as tabs in a ViewPager under a custom nav bar, plus a round quick-play
 * button that reopens the most recent listening record. initData fills the fragment list before
 * initView gives it to the TabFragmentAdapter. updateRoundImage chooses what the round button
 * shows and sets firstBook, which the click handler turns into a BookBean for MusicPlayerActivity.
 * It runs on each resume and whenever a RefreshEvent with value 2 arrives on the RxBus. onResume
 * and onPause bracket each visit to record analytics page start and end and the time spent on the
 * page.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.AppApplication;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.RefreshEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.service.MusicService;
import com.talmedex.tingshushenqi.ui.base.BaseActivity;
import com.talmedex.tingshushenqi.ui.base.TabFragmentAdapter;
import com.talmedex.tingshushenqi.ui.fragment.RankingListFragment;
import com.talmedex.tingshushenqi.utils.ClickUtils;
import com.talmedex.tingshushenqi.utils.PageAccessLog;
import com.talmedex.tingshushenqi.utils.ToastHelper;
import com.talmedex.tingshushenqi.widget.bar.NavitationLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RankingListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ranking_back_btn)
    ImageView mBackBtn;
    @BindView(R.id.ranking_nav_bar)
    NavitationLayout mNavBar;
    @BindView(R.id.ranking_vp)
    ViewPager mVp;
    @BindView(R.id.iv_round)
    ImageView mRoundImageView;
    @BindView(R.id.iv_start)
    ImageView mStartImageView;
    @BindView(R.id.iv_round_pause)
    ImageView mRoundPauseIv;
    private TabFragmentAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Three labels, one per fragment, in the same order as the fragments added in initData.
     */
    private String[] titles = {"畅销榜", "潜力榜", "好评榜"};
    private BookDatabase bookManager;
    /**
     * Latest history record; stays null until a non-empty history has been read, and keeps its old
     * value when a later read finds the list empty.
     */
    private HistoryRecordBean firstBook;
    private PageAccessLog statsHelper;
    /**
     * Set in onResume and read in onPause, so each duration covers one foreground visit.
     */
    private long startTime;
    private long duration;
    private String pageName;

    public static void start(Context context) {
        Intent intent = new Intent(context, RankingListActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ranking_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        statsHelper = PageAccessLog.getInstance();
        // The list must be filled before initView sets the adapter; each fragment gets a distinct
        // argument, 1 to 3.
        fragments.add(RankingListFragment.newInstance(1));
        fragments.add(RankingListFragment.newInstance(2));
        fragments.add(RankingListFragment.newInstance(3));
    }

    @Override
    protected void initView() {
        super.initView();
        mNavBar.setViewPager(this, titles, mVp, R.color.main_tab_textcolor_unfocus, R.color.main_tab_textcolor_focus, 16, 16, 16, 32, false);
        mNavBar.setNavLine(this, 2, R.color.main_tab_textcolor_focus, 0);
        mNavBar.setBgLine(this, 1, R.color.common_divide_line);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        mVp.setAdapter(pagerAdapter);
        // A limit of 3 covers every other page from any position, so all three fragments stay
        // alive once created.
        mVp.setOffscreenPageLimit(3);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The cover image and the start placeholder share one click path; updateRoundImage makes
        // only one of them visible at a time.
        mRoundImageView.setOnClickListener(this);
        mStartImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_round:
            case R.id.iv_start:
                // When isFastClick(1000) reports true, the whole branch is skipped, including the
                // analytics event.
                if (!ClickUtils.isFastClick(1000)) {
                    if (null != firstBook) {
                        // Rebuilds the history record as a BookBean for the player, which resumes
                        // at the saved chapter index.
                        BookBean book = new BookBean();
                        book.setId(firstBook.getBookId());
                        book.setTitle(firstBook.getTitle());
                        book.setCover(firstBook.getCover());
                        book.setAuthor(firstBook.getAuthor());
                        book.setCategory(firstBook.getCategory());
                        book.setShortIntro(firstBook.getShortIntro());
                        book.setStatus(firstBook.getStatus());
                        MusicPlayerActivity.start(AppApplication.getAppContext(), book, null, firstBook.getChapterIndex(), false, null);
                        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_current);
                    } else {
                        ToastHelper.show("请先选择一本");
                    }
                    //友盟打点快捷播放
                    HashMap<String, String> quickPlayMap = new HashMap<>();
                    // Sent whether or not a book was available, so it counts taps that pass the
                    // throttle, not actual plays.
                    quickPlayMap.put("type", "二级界面");
                    MobclickAgent.onEvent(getBaseContext(), "Quick play", quickPlayMap);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        // Delivered on the main thread because updateRoundImage changes views; event values other
        // than 2 are ignored.
        addDisposable(RxBus.getInstance().observe(RefreshEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(holder -> {
            if(holder.getValue() == 2) {
                updateRoundImage();
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RankingListActivity");
        // Runs on every return to the page so the button reflects playback that changed elsewhere.
        updateRoundImage();
        pageName = "排行榜页";
        startTime = System.currentTimeMillis();
    }

    private void updateRoundImage() {
        // firstBook is the first record as BookDatabase orders it and is only used when no current
        // cover exists.
        bookManager = BookDatabase.getInstance();
        List<HistoryRecordBean> list = bookManager.getHistoryRecords();
        if (null != list && list.size() > 0) {
            firstBook = list.get(0);
        }
        //如果当前播放的书籍不为空就显示当前播放的图片
        if (MusicService.currentCoverUrl != null && !MusicService.currentCoverUrl.equals("")) {
            // Case one: the player service has a non-empty cover URL, so that cover is shown,
            // spinning while playing and with the pause overlay when not.
            mRoundImageView.setVisibility(View.VISIBLE);
            mStartImageView.setVisibility(View.GONE);
            com.bumptech.glide.Glide.with(this).load(MusicService.currentCoverUrl).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.round).error(R.drawable.round).centerCrop().circleCrop()).
                    into(mRoundImageView);
            if (MusicService.isPlaying) {
                mRoundPauseIv.setVisibility(View.GONE);
                startRoundAnimation();
            } else {
                mRoundPauseIv.setVisibility(View.VISIBLE);
                mRoundImageView.clearAnimation();
            }
        } else if (null != firstBook) {//否则显示最近记录中的第一本
            // Case two: no current cover but a history record exists; its cover is shown, while
            // the animation and pause overlay are left as they were.
            mRoundImageView.setVisibility(View.VISIBLE);
            mStartImageView.setVisibility(View.GONE);
            com.bumptech.glide.Glide.with(this).load(firstBook.getCover()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.round).error(R.drawable.round).centerCrop().circleCrop()).
                    into(mRoundImageView);
        } else {
            // Case three: nothing to show, so the plain start button replaces the round image.
            mRoundImageView.setVisibility(View.GONE);
            mStartImageView.setVisibility(View.VISIBLE);
        }
    }


    public void startRoundAnimation() {
        // The linear interpolator gives constant speed; the rotation itself is defined by the
        // rotate_round_image resource.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_round_image);
        operatingAnim.setInterpolator(new LinearInterpolator());
        mRoundImageView.startAnimation(operatingAnim);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume; the time-on-page calculation below uses the
        // startTime set there.
        MobclickAgent.onPageEnd("RankingListActivity");

        /**
         * 页面停留时长计算   单位 秒
         */
        duration = (System.currentTimeMillis() - startTime) / 1000;
        // Duration is in whole seconds by integer division, e.g. a stay of 2,999 ms logs 2.
        statsHelper.logPageAccess(pageName, duration);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the base teardown, swaps in an empty layout and drops the fragment list.
        setContentView(R.layout.activity_view_null);
        fragments = null;
    }
}
