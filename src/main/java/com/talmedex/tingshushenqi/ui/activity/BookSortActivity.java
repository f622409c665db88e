/*
 * Lists the books of one category, whose name arrives as an intent extra and also titles the
 * screen, and offers a round quick-play button for resuming audio. initView asks
 * BookSearchPresenter for the first results. The presenter answers through showBooks or
 * showBooksByPage, and showBooksByPage also sets the page count that pull-up loading checks
 * against. Pull-down refresh, the error-page reload and load-more all reuse the same title. The
 * round button is redrawn in onResume and on RefreshEvent value 2 from RxBus, from the player's
 * current cover or else the first history record. Time between onResume and onPause is logged in
 * seconds to PageAccessLog.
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
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.AppApplication;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.RefreshEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.presenter.BookSearchPresenter;
import com.talmedex.tingshushenqi.presenter.contract.BookSearchContract;
import com.talmedex.tingshushenqi.service.MusicService;
import com.talmedex.tingshushenqi.ui.adapter.BookResultAdapter;
import com.talmedex.tingshushenqi.ui.base.BaseMVPActivity;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.utils.ClickUtils;
import com.talmedex.tingshushenqi.utils.PageAccessLog;
import com.talmedex.tingshushenqi.utils.ToastHelper;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;
import com.talmedex.tingshushenqi.widget.refresh.ScrollRefreshRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;

/**
 * 某一分类下的书籍列表
 */

public class BookSortActivity extends BaseMVPActivity implements View.OnClickListener, BookSearchContract.View {
    /**
     * One Bundle key serves both the launch intent and the saved instance state, so the title is
     * restored under the same name in either case.
     */
    private static final String EXTRA_TITLE_NAME = "extra_title_name";
    @BindView(R.id.sort_back_btn)
    ImageView mBackBtn;
    @BindView(R.id.sort_title_tv)
    TextView mSortTitleTv;
    @BindView(R.id.sort_search_btn)
    ImageView mSortSearchBtn;
    @BindView(R.id.sort_refresh_layout)
    MyRefreshLayout mRefresh;
    @BindView(R.id.sort_rv)
    ScrollRefreshRecyclerView mSortRv;
    @BindView(R.id.iv_round_pause)
    ImageView mRoundPauseIv;
    @BindView(R.id.iv_round)
    ImageView mRoundImageView;
    @BindView(R.id.iv_start)
    ImageView mStartImageView;

    private BookResultAdapter adapter;
    private String title;

    private BookDatabase bookManager;
    /**
     * First entry of the history list, read in updateRoundImage; it stays null until some history
     * exists, and it is the book quick play opens.
     */
    private HistoryRecordBean firstBook;
    /**
     * Starts at 0 so that the first load-more asks for page 1; pull-down refresh puts it back to
     * 0.
     */
    private int pageIndex = 0;
    /**
     * Overwritten by each showBooksByPage call; neither refresh nor reload clears it.
     */
    private int totalPages;
    private PageAccessLog pageTimer;
    private String pageName;
    /**
     * startTime is stamped in onResume; duration is recomputed in onPause as whole seconds since
     * that stamp.
     */
    private long startTime, duration;

    /**
     * Launches the screen for a category title. FLAG_ACTIVITY_NEW_TASK is added so that a context
     * that is not an Activity, such as the application context, can start it.
     */
    public static void start(Context context, String titleName) {
        Intent intent = new Intent(context, BookSortActivity.class);
        intent.putExtra(EXTRA_TITLE_NAME, titleName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_sort;
    }

    @Override
    protected BookSearchContract.Presenter getPresenter() {
        return new BookSearchPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(EXTRA_TITLE_NAME);
        } else {
            title = getIntent().getStringExtra(EXTRA_TITLE_NAME);
        }
        mSortTitleTv.setText(title);
        pageTimer = PageAccessLog.getInstance();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_TITLE_NAME, title);
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new BookResultAdapter();
        mSortRv.setLayoutManager(new LinearLayoutManager(this));
        mSortRv.setAdapter(adapter);
        // 请求数据
        ((BookSearchContract.Presenter) mPresenter).searchBooks(title);
        mRefresh.showLoading();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 刷新数据
        mRefresh.setOnReloadingListener(new MyRefreshLayout.OnReloadingListener() {
            @Override
            public void onReload() {
                ((BookSearchContract.Presenter) mPresenter).searchBooks(title);
            }
        });
        mSortSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(BookSortActivity.this);
            }
        });

        // 点击条目进入书籍详情
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the clicked book's id is passed on to BookDetailActivity; no other field of
                // the listed item goes with it.
                BookDetailActivity.startById(BookSortActivity.this, adapter.getItem(position).getId());
            }
        });

        // 下拉刷新页面数据
        mSortRv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // searchBooks takes no page, so this reset only affects where the next
                // load-more starts.
                pageIndex = 0; // 刷新时将页码重置
                ((BookSearchContract.Presenter) mPresenter).searchBooks(title);
            }
        });

        // 上滑加载
        mSortRv.setOnLoadMoreListener(new ScrollRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The index is raised before the check, so it names the page being requested. With
                // totalPages 3, load-more requests pages 1 and 2, and the third attempt shows the
                // toast. Until showBooksByPage reports a count, totalPages is 0 and every
                // load-more only shows the toast.
                pageIndex++;
                if (pageIndex < totalPages) {
                    ((BookSearchContract.Presenter) mPresenter).searchBooksByPage(title, pageIndex);
                } else {
                    ToastHelper.show("已经到底部了");
                }
            }
        });
        // The round cover and the start icon share the onClick below, which treats both ids the
        // same way.
        mRoundImageView.setOnClickListener(this);
        mStartImageView.setOnClickListener(this);
    }

    @Override
    public void showError() {
        mRefresh.showError();
    }

    @Override
    public void complete() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_start:
            case R.id.iv_round:
                if (!ClickUtils.isFastClick(1000)) {
                    if (firstBook != null) {
                        BookBean book = new BookBean();
                        book.setId(firstBook.getBookId());
                        book.setTitle(firstBook.getTitle());
                        book.setCover(firstBook.getCover());
                        book.setAuthor(firstBook.getAuthor());
                        book.setAnchor(firstBook.getAnchor());
                        book.setShortIntro(firstBook.getShortIntro());
                        book.setCategory(firstBook.getCategory());
                        MusicPlayerActivity.start(AppApplication.getAppContext(), book, null, firstBook.getChapterIndex(), false, null);
                        // Applies the bottom slide-in animation to the launch made just above, so
                        // it has to follow the start call.
                        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_current);
                    } else {
                        ToastHelper.show("请先选择一本");
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "二级界面");
                    MobclickAgent.onEvent(getBaseContext(), "Quick play", map);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        // Only RefreshEvent events whose value is 2 refresh the round play button. Other values
        // are ignored.
        addDisposable(RxBus.getInstance().observe(RefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(holder -> {
                    if (holder.getValue() == 2) {
                        updateRoundImage();
                    }
                }));
    }

    @Override
    public void showBooks(List<BookBean> books) {
        // books holds every page loaded so far. The empty layout appears only when the adapter
        // holds no items at all.
        adapter.refreshItems(books);
        if (adapter.getItemCount() == 0) mRefresh.showEmpty(); // 如果没数据，显示空布局
        mSortRv.setRefreshing(false);
    }

    @Override
    public void showBooksByPage(List<BookBean> books, int page) {
        // The page argument is kept as the total page count that onLoadMore compares pageIndex
        // against. The items replace the adapter contents as in showBooks, and unlike showBooks
        // the layout always switches to its finished state.
        totalPages = page; // 更新总页数
        adapter.refreshItems(books);
        mRefresh.showFinish();
        mSortRv.setRefreshing(false);// 结束刷新状态
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BookSortActivity");
        updateRoundImage();
        pageName = "分类列表";
        startTime = System.currentTimeMillis();
    }

    /**
     * Three cases in order. A non-empty MusicService.currentCoverUrl shows that cover, rotating
     * while MusicService.isPlaying and otherwise still with the pause overlay visible. Failing
     * that, a history book shows its own cover without rotation. With neither, the round view is
     * hidden and the plain start icon shown. firstBook is only overwritten when the history is
     * non-empty, so an emptied history keeps the previous book.
     */
    private void updateRoundImage() {
        bookManager = BookDatabase.getInstance();
        List<HistoryRecordBean> recordBeans = bookManager.getHistoryRecords();
        if (recordBeans != null && recordBeans.size() > 0) {
            firstBook = recordBeans.get(0);
        }
        if (MusicService.currentCoverUrl != null && !MusicService.currentCoverUrl.equals("")) {
            mRoundImageView.setVisibility(View.VISIBLE);
            mStartImageView.setVisibility(View.GONE);
            // Glide applies centerCrop then circleCrop, and the round drawable stands in both
            // while loading and after a failed load.
            Glide.with(this)
                    .load(MusicService.currentCoverUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.round)
                            .error(R.drawable.round)
                            .centerCrop()
                            .circleCrop())
                    .into(mRoundImageView);

            if (MusicService.isPlaying) {
                mRoundPauseIv.setVisibility(View.GONE);
                startRoundAnimation();
            } else {
                mRoundPauseIv.setVisibility(View.VISIBLE);
                // Stops any rotation begun by an earlier call, since startRoundAnimation runs
                // again on each redraw while playing.
                mRoundImageView.clearAnimation();
            }
        } else {
            if (firstBook != null) {
                mRoundImageView.setVisibility(View.VISIBLE);
                mStartImageView.setVisibility(View.GONE);
                Glide.with(this)
                        .load(firstBook.getCover())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.round)
                                .error(R.drawable.round)
                                .centerCrop()
                                .circleCrop())
                        .into(mRoundImageView);
            } else {
                mRoundImageView.setVisibility(View.GONE);
                mStartImageView.setVisibility(View.VISIBLE);
            }
        }

    }

    public void startRoundAnimation() {
        // Loads rotate_round_image afresh on each call and forces a linear interpolator, so the
        // spin keeps a constant speed instead of easing in and out.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_round_image);
        animation.setInterpolator(new LinearInterpolator());
        mRoundImageView.startAnimation(animation);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BookSortActivity");
        // Integer division truncates to whole seconds: 2,900 ms on screen logs a duration of 2.
        duration = (System.currentTimeMillis() - startTime) / 1000;
        pageTimer.logPageAccess(pageName, duration);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setContentView(R.layout.activity_view_null);
        adapter = null;
        bookManager = null;
        firstBook = null;
        pageTimer = null;
    }
}
