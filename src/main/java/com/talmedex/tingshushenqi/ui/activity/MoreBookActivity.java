/*
 * Shows a paged list of books for one classification, whose title and id come from launch's Intent
 * extras or, after the system recreates the activity, from saved state. initView sends the first
 * fetch through the presenter, and the view callbacks showBooks and showBooksByPage raise
 * pageCount on every full page of 10, which lets scrolling to the end request the next page. A
 * round quick-play button mirrors MusicService's static cover and playing flags and the newest
 * play-history record. refreshPlayState redraws that button on every resume and on RefreshEvent
 * value 2, and a tap on it opens the player for that record. onResume and onPause bracket each
 * visible span, which is logged in whole seconds.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.AppApplication;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.RefreshEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.presenter.BookListPresenter;
import com.talmedex.tingshushenqi.presenter.contract.BookListContract;
import com.talmedex.tingshushenqi.service.MusicService;
import com.talmedex.tingshushenqi.ui.adapter.BookResultAdapter;
import com.talmedex.tingshushenqi.ui.base.BaseMVPActivity;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.utils.ClickUtils;
import com.talmedex.tingshushenqi.utils.PageAccessLog;
import com.talmedex.tingshushenqi.utils.ToastHelper;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;
import com.talmedex.tingshushenqi.widget.refresh.ScrollRefreshRecyclerView;

import java.util.HashMap;
import java.util.List;

public class MoreBookActivity extends BaseMVPActivity implements View.OnClickListener, BookListContract.View {
    /**
     * startTime is the System.currentTimeMillis() stamp taken in onResume; onPause turns the gap
     * into whole seconds in duration, so 4,500 ms visible gives 4 and anything under one second
     * gives 0.
     */
    private long startTime;
    private long duration;
    /**
     * pageName is set in onResume, before onPause reads it for the access log.
     */
    private String pageName;
    private BookDatabase playHistory;
    /**
     * currentRecord is the first entry of BookDatabase's history list as last read by
     * refreshPlayState; an empty or null list keeps the earlier value, so it stays null until some
     * record has been seen.
     */
    private HistoryRecordBean currentRecord;
    @BindView(R.id.more_back_btn)
    ImageView mBackBtn;
    @BindView(R.id.more_title_tv)
    TextView mTitleTv;
    @BindView(R.id.more_rv)
    ScrollRefreshRecyclerView mMoreRv;
    @BindView(R.id.more_refresh_layout)
    MyRefreshLayout mRefresh;
    @BindView(R.id.iv_round_pause)
    ImageView mRoundPauseIv;
    @BindView(R.id.iv_round)
    ImageView mRoundImageView;
    @BindView(R.id.iv_start)
    ImageView mStartImageView;
    private BookResultAdapter bookAdapter;
    /**
     * pageCount is the highest page onLoadMore may request, and currentPage is the last page asked
     * for. Starting from 1 and 1, a first result of 10 books raises pageCount to 2, so the next
     * load-more makes currentPage 2 and fetches page 2; a shorter result leaves pageCount at 1 and
     * load-more sends nothing.
     */
    private int pageCount = 1;
    private int currentPage = 1;
    /**
     * The same two keys name the Intent extras written by launch and the saved-state entries, so
     * initData reads either source the same way.
     */
    private static final String EXTRA_CLASSIFY_ID = "extra_classify_id";
    private static final String EXTRA_TITLE_NAME = "extra_title_name";
    private String classifyId;
    private String titleName;
    private PageAccessLog pageTimer;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity Context such as the application
     * context, which Android otherwise refuses for startActivity.
     */
    public static void launch(final Context context, String titleName, String classifyId) {
        Intent intent = new Intent(context, MoreBookActivity.class);
        intent.putExtra(EXTRA_TITLE_NAME, titleName);
        intent.putExtra(EXTRA_CLASSIFY_ID, classifyId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_book;
    }

    @Override
    protected BookListContract.Presenter getPresenter() {
        return new BookListPresenter();
    }

    /**
     * Saved state wins over the Intent, so a recreated activity keeps the title and classification
     * it had. mTitleTv must already be bound here, and pageTimer is fetched here for later use by
     * onPause.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (savedInstanceState != null) {
            titleName = savedInstanceState.getString(EXTRA_TITLE_NAME);
            classifyId = savedInstanceState.getString(EXTRA_CLASSIFY_ID);
        } else {
            titleName = getIntent().getStringExtra(EXTRA_TITLE_NAME);
            classifyId = getIntent().getStringExtra(EXTRA_CLASSIFY_ID);
        }
        pageTimer = PageAccessLog.getInstance();
        mTitleTv.setText(titleName);
    }

    /**
     * Writing both values back lets initData restore them when the system recreates the activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_TITLE_NAME, titleName);
        outState.putString(EXTRA_CLASSIFY_ID, classifyId);
    }

    /**
     * bookAdapter is created here, and initListeners attaches its item-click listener, so that
     * listener needs this method to have run first. The first fetch for classifyId goes out before
     * mRefresh switches to its loading state.
     */
    @Override
    protected void initView() {
        super.initView();
        bookAdapter = new BookResultAdapter();
        mMoreRv.setLayoutManager(new LinearLayoutManager(this));
        mMoreRv.setAdapter(bookAdapter);
        ((BookListContract.Presenter) mPresenter).fetchBooks(classifyId);
        mRefresh.showLoading();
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
        // When mRefresh shows its error state after showError, reload fetches the first page again
        // for the same classifyId.
        mRefresh.setOnReloadingListener(new MyRefreshLayout.OnReloadingListener() {
            @Override
            public void onReload() {
                ((BookListContract.Presenter) mPresenter).fetchBooks(classifyId);
            }
        });
        // A tap opens BookDetailActivity for the book at that adapter position.
        bookAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BookDetailActivity.startById(MoreBookActivity.this, bookAdapter.getItem(position).getId());
            }
        });
        mMoreRv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to page 1 before fetching again, and the page count
                // starts over with it.
                currentPage = 1;
                pageCount = 1;
                ((BookListContract.Presenter) mPresenter).fetchBooks(classifyId);
            }
        });
        mMoreRv.setOnLoadMoreListener(new ScrollRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // currentPage is raised before the check, and a request goes out only while it
                // stays within pageCount, which grows only through full pages in showBooks and
                // showBooksByPage.
                currentPage++;
                if (currentPage <= pageCount) {
                    ((BookListContract.Presenter) mPresenter).fetchBooksByPage(classifyId, currentPage);
                }
            }
        });
        mRefresh.setOnReloadingListener(new MyRefreshLayout.OnReloadingListener() {
            @Override
            public void onReload() {
                ((BookListContract.Presenter) mPresenter).fetchBooks(classifyId);
            }
        });
        // The cover and the start icon share onClick, and every branch of refreshPlayState leaves
        // just one of them visible.
        mRoundImageView.setOnClickListener(this);
        mStartImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both ids take the same path, and any other view id falls through and does nothing. The
        // analytics event is sent on every tap that passes the fast-click filter, whether or not a
        // record was found.
        switch (v.getId()) {
            case R.id.iv_round:
            case R.id.iv_start:
                // ClickUtils.isFastClick(1000) filters a quick second tap, so the player is
                // not opened twice from one double tap.
                if (!ClickUtils.isFastClick(1000)) {
                    //根据记录启动MusicPlayerActivity
                    if (currentRecord != null) {
                        // The player is started from a BookBean rebuilt from the history record's
                        // fields, together with the record's chapter index, and it is given the
                        // application context rather than this activity.
                        BookBean bookBean = new BookBean();
                        bookBean.setId(currentRecord.getBookId());
                        bookBean.setTitle(currentRecord.getTitle());
                        bookBean.setCover(currentRecord.getCover());
                        bookBean.setAuthor(currentRecord.getAuthor());
                        bookBean.setShortIntro(currentRecord.getShortIntro());
                        bookBean.setCategory(currentRecord.getCategory());
                        bookBean.setStatus(currentRecord.getStatus());
                        MusicPlayerActivity.start(AppApplication.getAppContext(), bookBean, null, currentRecord.getChapterIndex(), false, null);
                        // The slide-in transition replaces the default animation for the activity
                        // just started.
                        this.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_current);
                    } else {
                        ToastHelper.show("请先选择一本");
                    }
                    // The type value marks which screen sent the Quick play event.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", "二级界面");
                    MobclickAgent.onEvent(getBaseContext(), "Quick play", map);
                }
                break;
        }
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        addDisposable(RxBus.getInstance().observe(RefreshEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Only events with value 2 refresh the icon; all other RefreshEvent values
                    // are ignored.
                    if (event.getValue() == 2) {
                        refreshPlayState();
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MoreBookActivity");
        refreshPlayState();
        pageName = "听书更多";
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MoreBookActivity");
        duration = (System.currentTimeMillis()-startTime)/1000;
        pageTimer.logPageAccess(pageName, duration);
    }

    /**
     * Three outcomes, checked in order. When MusicService.currentCoverUrl is non-empty, that cover
     * is shown round and spins while MusicService.isPlaying; otherwise the spin stops and the
     * pause overlay appears. Failing that, a history record's cover is shown without changing
     * rotation or the overlay. With neither, the start icon replaces the cover.
     */
    private void refreshPlayState() {
        playHistory = BookDatabase.getInstance();
        List<HistoryRecordBean> infos = playHistory.getHistoryRecords();
        if (infos != null && infos.size() > 0) {
            currentRecord = infos.get(0);
        }

        //根据音乐播放状态刷新图标
        //先判断显示booklog图标
        //再判断是否旋转
        if (MusicService.currentCoverUrl != null && !MusicService.currentCoverUrl.equals("")) {
            mRoundImageView.setVisibility(View.VISIBLE);
            mStartImageView.setVisibility(View.GONE);
            // Glide shows the round drawable while loading and on error, and circleCrop gives the
            // disc shape that the rotation animation turns.
            Glide.with(this).load(MusicService.currentCoverUrl)
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .placeholder(R.drawable.round)
                            .error(R.drawable.round)
                            .centerCrop().circleCrop()).into(mRoundImageView);

            if (MusicService.isPlaying) {
                mRoundPauseIv.setVisibility(View.GONE);
                //播放状态就旋转
                startRotateAnimation();
            } else {
                mRoundPauseIv.setVisibility(View.VISIBLE);
                //非播放状态就停止
                mRoundImageView.clearAnimation();
            }
        } else {
            if (currentRecord != null) {
                mRoundImageView.setVisibility(View.VISIBLE);
                mStartImageView.setVisibility(View.GONE);
                Glide.with(this).load(currentRecord.getCover())
                        .apply(new com.bumptech.glide.request.RequestOptions()
                                .placeholder(R.drawable.round)
                                .error(R.drawable.round)
                                .centerCrop().circleCrop()).into(mRoundImageView);
            } else {
                mRoundImageView.setVisibility(View.GONE);
                mStartImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each call starts a new instance of the rotate_round_image animation, replacing any animation
     * already running on the view; the linear interpolator keeps the spin at a constant speed.
     */
    public void startRotateAnimation() {
        Animation roundAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_round_image);
        roundAnimation.setInterpolator(new LinearInterpolator());
        mRoundImageView.startAnimation(roundAnimation);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        bookAdapter.notifyDataSetChanged();
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void showError() {
        mRefresh.showError();
    }

    @Override
    public void showBooks(List<BookBean> bookBeans) {
        if (bookBeans.size() >= 10) {
            pageCount++;
        } else {
            ToastHelper.show("已经到底部了");
        }
        bookAdapter.addItems(bookBeans);
    }

    @Override
    public void showBooksByPage(List<BookBean> bookBeans, int page) {
        // Same full-page rule as showBooks. This is page 1, so it replaces the list shown; an
        // empty page leaves it as it is, and both refresh indicators are always stopped.
        if (bookBeans.size() >= 10) {
            pageCount++;
        }
        if (bookBeans.size() != 0) {
            bookAdapter.refreshItems(bookBeans);
        }
        mRefresh.showFinish();
        mMoreRv.setRefreshing(false);
    }

}
