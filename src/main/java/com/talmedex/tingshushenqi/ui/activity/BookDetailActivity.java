/*
 * Shows one audiobook's detail page: a blurred header with cover, title, anchor, listener count
 * and a subscribe toggle, a round player button, and a three-tab pager of playlist, details and
 * reviews. The book comes either as a parcelled bean shown at once (backToPlay) or as an ID that
 * the presenter fetches before it calls showDetail or showError. showDetail builds the fragments
 * that the pager adapter, nav bar, page listener and RxBus handler then use. Subscription,
 * last-listen and player state are re-read from BookDatabase and MusicService's static fields on
 * resume and on RefreshEvent value 2. Time between onResume and onPause is logged through
 * PageAccessLog.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.widget.HeaderViewPager;
import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.AppApplication;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.RefreshEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.model.store.UserManager;
import com.talmedex.tingshushenqi.presenter.BookDetailPresenter;
import com.talmedex.tingshushenqi.presenter.contract.BookDetailContract;
import com.talmedex.tingshushenqi.service.MusicService;
import com.talmedex.tingshushenqi.ui.base.BaseContract;
import com.talmedex.tingshushenqi.ui.base.BaseMVPActivity;
import com.talmedex.tingshushenqi.ui.base.BaseDetailPageFragment;
import com.talmedex.tingshushenqi.ui.fragment.BookCommunityFragment;
import com.talmedex.tingshushenqi.ui.fragment.BookDetailsFragment;
import com.talmedex.tingshushenqi.ui.fragment.BookPlaylistFragment;
import com.talmedex.tingshushenqi.utils.ClickUtils;
import com.talmedex.tingshushenqi.utils.DisplayUtil;
import com.talmedex.tingshushenqi.utils.PageAccessLog;
import com.talmedex.tingshushenqi.utils.StatusBarUtils;
import com.talmedex.tingshushenqi.utils.ToastHelper;
import com.talmedex.tingshushenqi.widget.BlurTransformation;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;
import com.talmedex.tingshushenqi.widget.bar.NavitationFollowScrollLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 书籍详情界面
 */
public class BookDetailActivity extends BaseMVPActivity implements View.OnClickListener, BookDetailContract.View {

    //////////      UI绑定       //////////
    @BindView(R.id.detail_system_bar)
    RelativeLayout mSystemBar;        //系统状态栏
    @BindView(R.id.detail_title_bar)
    RelativeLayout mTitleBar;           //标题栏
    @BindView(R.id.bookdetail_back_btn)
    RelativeLayout mBackBtn;            //返回按钮
    @BindView(R.id.bookdetail_back_iv)
    ImageView mBackBtnIv;
    @BindView(R.id.bookdetail_player_rl)
    RelativeLayout mPlayerLayout;      //播放
    @BindView(R.id.iv_round_pause)
    ImageView mRoundPauseIv;
    @BindView(R.id.iv_round)
    ImageView mRoundImageView;
    @BindView(R.id.iv_start)
    ImageView mStartImageView;
    @BindView(R.id.bookdetail_fefresh)
    MyRefreshLayout mRefresh;
    @BindView(R.id.detail_scroll_layout)
    HeaderViewPager mScrollLayout;       //头部折叠布局
    @BindView(R.id.detail_head_layout_bg)
    ImageView mHeadLayoutBg;         //头部基布
    @BindView(R.id.bookdetail_cover)
    ImageView mBookCover;        //书籍封面
    @BindView(R.id.bookdetail_name)
    TextView mBookName;             //书籍名字
    @BindView(R.id.bookdetail_author)
    TextView mBookAuthor;       //书籍作者
    @BindView(R.id.bookdetail_sort_tv)
    TextView mBookSort;             //书籍分类
    @BindView(R.id.bookdetail_status_tv)
    TextView mBookStatus;         //书籍状态
    @BindView(R.id.bookdetail_booking_btn)
    LinearLayout mBookingBtn;   //预约按钮
    @BindView(R.id.bookdetail_booking_iv)
    ImageView mBookingIv;
    @BindView(R.id.bookdetail_booking_tv)
    TextView mBookingTv;          //预约文字
    @BindView(R.id.detail_nav_bar)
    NavitationFollowScrollLayout mNavBar;   //导航栏
    @BindView(R.id.bookdetail_vp)
    ViewPager mDetailVp;           //内容区ViewPager
    @BindView(R.id.bookdetail_last_listen)
    ImageView mLastListen;     //上次收听

    ///////  变量  //////
    private BookDatabase bookShelfManager;   //书架管理对象， 用于书架数据操作
    private UserManager userManager;
    /**
     * Mirrors BookDatabase.isCollected for this book; refreshBookingState sets it and the
     * subscribe button flips it together with the button's look.
     */
    private boolean booked = false;           //书籍预约状态
    /**
     * Chooses the startup path in initData, whether the player button just finishes, and is passed
     * on to the playlist fragment.
     */
    private boolean backToPlay = false;       //是否回到播放界面
    /**
     * When non-null, mLastListen is shown, but only while the playlist tab (position 0) is
     * selected.
     */
    private HistoryRecordBean lastListenRecord;    //最新的历史记录
    private PageAccessLog readingStats;
    /**
     * Stamped in onResume and read in onPause to measure the visit.
     */
    private long pageOpenTime;
    /**
     * Whole seconds spent on the page during the last visit.
     */
    private long stayDuration;
    private String pageName;

    /**
     * Order must match the order showDetail adds fragments, since tab index and fragment index are
     * the same.
     */
    private String[] tabTitles = new String[]{"播放列表", "详情介绍", "书评"};
    /**
     * Filled only by showDetail; until then the adapter reports zero pages.
     */
    private List<BaseDetailPageFragment> fragments = new ArrayList<>();   //内容区的Fragment
    private BookPlaylistFragment playlistFragment;
    private DetailPagerAdapter pagerAdapter;
    /**
     * On the fetch path this holds only the ID until showDetail replaces it with the fetched bean.
     */
    private BookBean book;
    private BookCommunityFragment communityFragment;
    /**
     * Newest entry of the history list, used by the player button to reopen playback.
     */
    private HistoryRecordBean currentPlayRecord;

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return createPresenter();
    }

    public static void startById(Context context, String bookId) {
        // Passes only the ID, so initData takes the fetch path; FLAG_ACTIVITY_NEW_TASK lets
        // callers start it from a non-activity context.
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("extra_book_id", bookId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * initData reads the bean only when backToPlay is true. With false it fetches the detail by
     * extra_book_id, which this method puts from the bean.
     */
    public static void startByBean(Context context, BookBean bookBean, boolean backToPlay) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("extra_book_bean", bookBean);
        intent.putExtra("extra_book_id", bookBean.getId());
        intent.putExtra("extra_back_play", backToPlay);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    protected BookDetailContract.Presenter createPresenter() {
        return new BookDetailPresenter();
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        //设置沉浸式状态栏
        StatusBarUtils.setTranslucent(this);

        mSystemBar.getLayoutParams().height = getStatusBarHeight();
        mTitleBar.getLayoutParams().height = getStatusBarHeight() + DisplayUtil.dp2px(40);

        // 初始化
        userManager = UserManager.getInstance();
        bookShelfManager = BookDatabase.getInstance();
        readingStats = PageAccessLog.getInstance();

        backToPlay = getIntent().getBooleanExtra("extra_back_play", false);
        if (backToPlay) {
            book = getIntent().getParcelableExtra("extra_book_bean");
            // Without a bean there is nothing to show, so the activity closes; the return also
            // skips the title bar alpha below.
            if (book == null) {
                finish();
                return;
            }
            showDetail(book);
        } else {
            // A bean holding only the ID lets reload and refresh methods call book.getId() before
            // the fetch returns.
            book = new BookBean();
            book.setId(getIntent().getStringExtra("extra_book_id"));
            ((BookDetailContract.Presenter) mPresenter).fetchDetail(book.getId());
            // The loading state stays until showDetail calls showFinish or showError shows the
            // error view.
            mRefresh.showLoading();
        }
        // Title bar starts fully transparent; the scroll listener fades it in as the header
        // collapses.
        mTitleBar.setAlpha(0);
    }

    @Override
    protected void initView() {
        super.initView();
        // 设置滚动监听
        mScrollLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Alpha rises linearly and reaches 1 at half the scroll range: maxY 600, currentY
                // 150 gives 150 / 300 = 0.5.
                float alpha = 1.0F * currentY / (maxY / 2);
                mTitleBar.setAlpha(alpha);
                // The back arrow switches to the dark icon once past a third of the range, e.g. at
                // 200 when maxY is 600.
                if (currentY < maxY / 3) {
                    mBackBtnIv.setBackgroundResource(R.drawable.ic_arrow_left);
                } else {
                    mBackBtnIv.setBackgroundResource(R.drawable.ic_arrow_left_black);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // 返回上一页
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefresh.setOnReloadingListener(new MyRefreshLayout.OnReloadingListener() {
            @Override
            public void onReload() {
                ((BookDetailContract.Presenter) mPresenter).fetchDetail(book.getId());
            }
        });
        // 上次收听
        mLastListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // playlistFragment exists only after showDetail, so taps before the detail loads
                // do nothing.
                if (playlistFragment != null) {
                    // Scrolls the header layout to 254dp, then asks the playlist to move to the
                    // last-listened entry.
                    mScrollLayout.scrollTo(0, DisplayUtil.dp2px(254));
                    playlistFragment.scrollToLastListen();
                }
            }
        });

        // 订阅
        mBookingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login the tap opens LoginActivity and leaves the subscription
                // untouched.
                if (!userManager.isLogin()) {
                    ToastHelper.show("请先登录");
                    LoginActivity.launch(BookDetailActivity.this);
                    return;
                }
                // The button's look and booked flip right after the presenter call, without
                // waiting for its result; refreshBookingState later re-reads the database.
                if (booked) {
                    ((BookDetailContract.Presenter) mPresenter).updateShelfState(false, book);
                    mBookingBtn.setBackgroundResource(R.drawable.detail_unbooking_bg);
                    mBookingTv.setTextColor(Color.parseColor("#454545"));
                    mBookingTv.setText("订阅");
                    mBookingIv.setVisibility(View.VISIBLE);
                    booked = false;
                } else {
                    ((BookDetailContract.Presenter) mPresenter).updateShelfState(true, book);
                    mBookingBtn.setBackgroundResource(R.drawable.detail_booking_bg);
                    mBookingTv.setTextColor(Color.parseColor("#454545"));
                    mBookingTv.setText("取消订阅");
                    mBookingIv.setVisibility(View.GONE);
                    booked = true;
                }
            }
        });

        // 设置ViewPager的滑动监听
        mDetailVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the last-listen button tied to the playlist tab, hiding it on the other
                // two.
                if (position == 0 && lastListenRecord != null) {
                    mLastListen.setVisibility(View.VISIBLE);
                } else {
                    mLastListen.setVisibility(View.GONE);
                }
                // Tells the header layout which fragment's content now scrolls with it; position
                // indexes fragments in tab order.
                mScrollLayout.setCurrentScrollableContainer(fragments.get(position));
            }
        });

        mRoundImageView.setOnClickListener(this);
        mStartImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_round:
            case R.id.iv_start:
                // Returns early when ClickUtils.isFastClick(1000) reports a fast repeat tap.
                if (ClickUtils.isFastClick(1000)) {
                    return;
                }
                if (backToPlay) {
                    // Opened from the player, so finishing returns to it.
                    finish();
                } else {
                    if (currentPlayRecord != null) {
                        // Rebuilds a BookBean from the newest history record and opens the player
                        // at that record's chapter, passing this page's book ID as well.
                        BookBean bookBean = new BookBean();
                        bookBean.setId(currentPlayRecord.getBookId());
                        bookBean.setTitle(currentPlayRecord.getTitle());
                        bookBean.setCover(currentPlayRecord.getCover());
                        bookBean.setShortIntro(currentPlayRecord.getShortIntro());
                        bookBean.setAuthor(currentPlayRecord.getAuthor());
                        bookBean.setCategory(currentPlayRecord.getCategory());
                        bookBean.setChaptersCount(currentPlayRecord.getChapterCount());
                        MusicPlayerActivity.start(AppApplication.getAppContext(), bookBean, null, currentPlayRecord.getChapterIndex(), true, book.getId());
                        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_current);
                    } else {
                        ToastHelper.show("请先选择一本");
                    }

                    //友盟自定义事件统计-播放按钮--(书籍详情界面，点击播放按钮)
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "二级界面");
                    MobclickAgent.onEvent(this.getBaseContext(), "Quick play", map);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        addDisposable(RxBus.getInstance().observe(RefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Value 2 re-reads player, booking and playlist state; value 3 reloads the
                    // community tab once showDetail has made it. Other values are ignored.
                    if (event.getValue() == 2) {
                        refreshPlayerView();
                        refreshBookingState();
                        if (playlistFragment != null) {
                            playlistFragment.updateLastListenState();
                            playlistFragment.registerDownloadCallback();
                        }
                    }
                    if (event.getValue() == 3 && communityFragment != null) {
                        communityFragment.refreshData();
                    }

                }));
    }

    // 生命周期
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BookDetailActivity");
        // 刷新
        refreshLastListen();
        // The player state may have changed while another screen was in front, so it is read again
        // on every resume.
        refreshPlayerView();
        if (playlistFragment != null) {
            // Pairs with clearDownloadCallback in onStop.
            playlistFragment.registerDownloadCallback();
        }
        pageName = "书籍详情";
        // Start of the visit that onPause measures.
        pageOpenTime = System.currentTimeMillis();
    }

    /**
     * 刷新播放器的显示状态
     */
    private void refreshPlayerView() {
        List<HistoryRecordBean> list = bookShelfManager.getHistoryRecords();
        // An empty list leaves currentPlayRecord as it was rather than clearing it.
        if (list != null && list.size() > 0) {
            currentPlayRecord = list.get(0);
        }
        if (MusicService.currentCoverUrl != null && !MusicService.currentCoverUrl.equals("")) {
            mRoundImageView.setVisibility(View.VISIBLE);
            mStartImageView.setVisibility(View.GONE);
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
                startRotateAnimation();
            } else {
                mRoundPauseIv.setVisibility(View.VISIBLE);
                // Stops any spin started by an earlier refresh while playback was running.
                mRoundImageView.clearAnimation();
            }
        } else if (currentPlayRecord != null) {
            mRoundImageView.setVisibility(View.VISIBLE);
            mStartImageView.setVisibility(View.GONE);
            Glide.with(this)
                    .load(currentPlayRecord.getCover())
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

    /**
     * 开始旋转动画
     */
    public void startRotateAnimation() {
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate_round_image);
        // Linear interpolation keeps the spin speed constant with no easing at each cycle.
        rotation.setInterpolator(new LinearInterpolator());
        mRoundImageView.startAnimation(rotation);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BookDetailActivity");

        // Integer division drops the milliseconds: 125400 ms gives 125 seconds.
        stayDuration = (System.currentTimeMillis() - pageOpenTime) / 1000;
        readingStats.logPageAccess(pageName, stayDuration);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes the download callback registered in onResume and on RefreshEvent value 2.
        if (playlistFragment != null)
            playlistFragment.clearDownloadCallback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Swaps in an empty layout after the base teardown and drops the held play record.
        setContentView(R.layout.activity_view_null);
        currentPlayRecord = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the activity directly and returns false; every other key goes to the
        // default handling.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onWindowFocusChanged(boolean has) {
        super.onWindowFocusChanged(has);
        // Read here, after layout has measured the title bar, and given to the header layout as
        // its top offset.
        mScrollLayout.setTopOffset(mTitleBar.getHeight());
    }

    @Override
    public void showError() {
        // The error view's reload listener fetches the detail again.
        mRefresh.showError();
    }

    @Override
    public void hideError() {

    }

    @Override
    public void showDetail(BookBean book) {
        // Replaces the ID-only bean on the fetch path; on the bean path it is the same object.
        this.book = book;
        // Read before the fragments exist; refreshLastListen reads it again at the end once the
        // pager is set.
        lastListenRecord = bookShelfManager.getHistoryRecord(this.book.getId());
        refreshBookingState();
        // 顶部背景图
        Glide.with(this)
                .load(book.getCover())
                .apply(RequestOptions
                        .bitmapTransform(new BlurTransformation(this, 14, 3)))
                .into(mHeadLayoutBg);
        // 封面
        Glide.with(this)
                .load(book.getCover())
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.ic_book_bg)
                        .centerCrop())
                .into(mBookCover);
        // 书籍名
        String[] authors = book.getAuthor().split(",");
        if(authors!=null&&authors.length>1){
            mBookName.setText(book.getTitle() + "(多主播剧)");
        }else{
            mBookName.setText(book.getTitle());
        }
        // 主播
        mBookAuthor.setText("主播:"+book.getAuthor());
        // 书籍人数
        mBookStatus.setText(book.getLatelyFollower() + "万人在听");
        // 书籍分类
        mBookSort.setText(book.getCategory());
        // 内容区
        playlistFragment = BookPlaylistFragment.newInstance(book, backToPlay);
        fragments.add(playlistFragment);
        fragments.add(BookDetailsFragment.newInstance(book.getShortIntro(),
                book.getAuthorDesc(), book.getCategory(), book.getId()));
        communityFragment = BookCommunityFragment.newInstance(book.getId());
        fragments.add(communityFragment);
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        mDetailVp.setAdapter(pagerAdapter);
        mDetailVp.setCurrentItem(0);
        // A limit of 2 keeps all three tabs alive whichever one is selected.
        mDetailVp.setOffscreenPageLimit(2);

        // Each of the three tabs gets a third of the screen width.
        mNavBar.setViewPager(this, tabTitles, mDetailVp,
                R.color.detail_tab_textcolor_unfocus,
                R.color.detail_tab_textcolor_focus, 16, 18,
                48, true, R.color.colorAccent, 0, 0, 0, getScreenWidth() / 3);
        mNavBar.setColor(this, 1, R.color.common_divide_line);
        mNavBar.setColor(this, 2, R.color.colorAccent);
        // Matches the initial tab, since onPageSelected does not fire for the first page.
        mScrollLayout.setCurrentScrollableContainer(fragments.get(0));
        // 上次收听
        refreshLastListen();
        // The player button stays hidden until a book is shown.
        mPlayerLayout.setVisibility(View.VISIBLE);
        mRefresh.showFinish();
    }

    // 刷新上次收听
    public void refreshLastListen() {
        lastListenRecord = bookShelfManager.getHistoryRecord(book.getId());
        if (mDetailVp.getCurrentItem() == 0 && lastListenRecord != null) {
            mLastListen.setVisibility(View.VISIBLE);
        }
    }

    // 刷新订阅状态
    public void refreshBookingState() {
        // Gives the button the same two looks as the subscribe toggle and syncs booked with the
        // database.
        if (bookShelfManager.isCollected(book.getId())) {
            mBookingBtn.setBackgroundResource(R.drawable.detail_booking_bg);
            mBookingTv.setTextColor(Color.parseColor("#454545"));
            mBookingTv.setText("取消订阅");
            mBookingIv.setVisibility(View.GONE);
            booked = true;
        } else {
            mBookingBtn.setBackgroundResource(R.drawable.detail_unbooking_bg);
            mBookingTv.setTextColor(Color.parseColor("#454545"));
            mBookingTv.setText("订阅");
            mBookingIv.setVisibility(View.VISIBLE);
            booked = false;
        }
    }

    /**
     * Serves pages straight from the activity's fragments list, so it must be created after
     * showDetail fills it.
     */
    private class DetailPagerAdapter extends FragmentPagerAdapter {

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Zero pages while the list is null.
            return fragments == null ? 0 : fragments.size();
        }
    }


}
