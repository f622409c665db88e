/*
 * Runs the full-screen player for one audiobook: it takes a book and chapter list handed over
 * through static fields, fills the header, recommendations and reviews, and drives a bound
 * MusicService for playback and a bound DownloadService for chapter downloads. The presenter
 * fetches missing book details, chapters, recommendations and reviews, and answers through the
 * PlayerContract.View methods, which lead into bindBookInfo, showChapters and then startPlayback.
 * The music service reports back through the PlaybackCallback methods, which update the play
 * button, seek bar, status row and chapterPos. Network changes, failed plays and offline taps all
 * funnel into refreshOrShowError, which reloads chapters, asks about mobile-data playback or shows
 * a retry dialog. RxBus carries commands in (chapter switches, review refreshes, download status
 * requests) and posts RefreshEvent and DownloadTask objects out.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.Player;
import com.gw.swipeback.SwipeBackLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.talmedex.tingshushenqi.AppApplication;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.RefreshEvent;
import com.talmedex.tingshushenqi.event.DownloadStatusRequest;
import com.talmedex.tingshushenqi.event.PlayerCommand;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.presenter.PlayerPresenter;
import com.talmedex.tingshushenqi.presenter.contract.PlayerContract;
import com.talmedex.tingshushenqi.broadcast.NetBroadcastReceiver;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.model.store.DownloadSettings;
import com.talmedex.tingshushenqi.model.store.PlayerSettings;
import com.talmedex.tingshushenqi.model.store.UserManager;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.model.bean.CollectRecordBean;
import com.talmedex.tingshushenqi.model.bean.DownloadTask;
import com.talmedex.tingshushenqi.model.bean.EvaluateRecordBean;
import com.talmedex.tingshushenqi.model.bean.ReviewBean;
import com.talmedex.tingshushenqi.service.DownloadService;
import com.talmedex.tingshushenqi.service.MusicService;
import com.talmedex.tingshushenqi.ui.adapter.PlayerRecomAdapter;
import com.talmedex.tingshushenqi.ui.adapter.BookReviewAdapter;
import com.talmedex.tingshushenqi.ui.base.BaseContract;
import com.talmedex.tingshushenqi.ui.base.BaseMVPActivity;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.ui.dialog.BookCommentDialog;
import com.talmedex.tingshushenqi.ui.dialog.DownloadFlowDialog;
import com.talmedex.tingshushenqi.ui.dialog.PlayChapterListDialog;
import com.talmedex.tingshushenqi.ui.dialog.PlayMenuDialog;
import com.talmedex.tingshushenqi.ui.dialog.PlaySpeedDialog;
import com.talmedex.tingshushenqi.ui.dialog.PlayerFlowDialog;
import com.talmedex.tingshushenqi.utils.ClickUtils;
import com.talmedex.tingshushenqi.utils.DisplayUtil;
import com.talmedex.tingshushenqi.utils.NetworkUtils;
import com.talmedex.tingshushenqi.utils.PageAccessLog;
import com.talmedex.tingshushenqi.utils.StatusBarUtils;
import com.talmedex.tingshushenqi.utils.ToastHelper;
import com.talmedex.tingshushenqi.widget.AudioColumnView;
import com.talmedex.tingshushenqi.widget.CornerTransform;
import com.talmedex.tingshushenqi.widget.MyNestedScrollView;
import com.talmedex.tingshushenqi.widget.TabLayoutUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

/**
 * Serves at once as the presenter's view, the download service's task listener and the music
 * service's playback callback, so the same fields are changed from all three paths. The service
 * callbacks reach it only after the connections made in initServices have completed.
 */
public  class MusicPlayerActivity extends BaseMVPActivity implements View.OnClickListener, PlayerContract.View,
        DownloadService.TaskEventListener, MusicService.PlaybackCallback {

    private UserManager userSession;
    private BookDatabase bookshelfManager;
    private PlayerSettings playerSettings;
    /**
     * Created with the field so initListeners can attach its click listener before any data
     * arrives; loadRecomAndReviews only hands it to the grid.
     */
    private PlayerRecomAdapter recomAdapter = new PlayerRecomAdapter();
    private BookReviewAdapter reviewAdapter;
    /**
     * Built by refreshOrShowError the first time it finds no connection and no local source, then
     * reused and shown again only when it is not already showing.
     */
    private AlertDialog networkErrorDialog;

    private PlaySpeedDialog speedDialog;
    private PlayChapterListDialog chapterListDialog;
    private PlayerFlowDialog playerFlowDialog;
    private DownloadFlowDialog downloadFlowDialog;
    private PlayMenuDialog playMenuDialog;
    private BookCommentDialog commentDialog;

    /**
     * Static so that start can hand over the book and chapter list without putting them into the
     * Intent. Every instance shares them, so start must set both before the activity reads them
     * in initView or onNewIntent.
     */
    private static BookBean book;
    private static List<ChapterBean> chapters;
    private IntentFilter netFilter;
    /**
     * timeFormat prints the seek bar's millisecond values as mm:ss. dateFormat gives today's
     * yyyy-MM-dd, which is compared with the stored mobile-play date, so a today-only allowance
     * stops applying once the date changes.
     */
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateFormat;
    private PageAccessLog readStatistics;
    /**
     * Read from the Intent. When isDetailEnter is true and enterBookId matches the current book,
     * the book detail buttons close this screen instead of opening another detail page.
     */
    private boolean isDetailEnter;
    private String enterBookId;

    /**
     * pageStartTime is stamped in onResume; onPause turns the gap into whole seconds, e.g. 95400
     * ms becomes 95, and logs it under pageName.
     */
    private long pageStartTime;
    private long pageDuration;
    @BindView(R.id.swipeBackLayout)
    SwipeBackLayout mSwipeBackLayout;
    @BindView(R.id.player_cover_layout)
    RelativeLayout mCoverLayout;
    @BindView(R.id.play_title_control_ll)
    LinearLayout mTitleControl;
    @BindView(R.id.play_system_bar)
    RelativeLayout mSystemBar;
    @BindView(R.id.player_nav_ll)
    LinearLayout mNavLayout;
    @BindView(R.id.player_nested_sv)
    MyNestedScrollView mNestedSv;
    @BindView(R.id.play_colse_btn)
    ImageView mBackBtn;
    @BindView(R.id.play_book_cover)
    ImageView mBookCoverIv;
    @BindView(R.id.player_book_cover)
    ImageView mBookCover;
    @BindView(R.id.player_book_name)
    TextView mBookName;
    @BindView(R.id.player_book_follower)
    TextView mBookFollower;
    @BindView(R.id.player_book_intro)
    TextView mBookIntro;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.play_title_tv)
    TextView mTitleTv;
    @BindView(R.id.iv_start_play)
    ImageView mImageStartPlay;
    @BindView(R.id.player_speed_dialog)
    LinearLayout mSpeedDialogBtn;
    @BindView(R.id.player_speed_tv)
    TextView mSpeedTv1;
    @BindView(R.id.player_speed_tv2)
    TextView mSpeedTv2;
    //标题
    @BindView(R.id.player_title_bookname)
    TextView mTitleBookName;
    @BindView(R.id.player_nav_bar)
    TabLayout mNavBar;
    @BindView(R.id.play_timing_btn_iv)
    ImageView mTimingIv;
    @BindView(R.id.player_title_status_tv)
    TextView mStatusTv;
    @BindView(R.id.player_title_status_iv)
    ImageView mStatusIv;
    @BindView(R.id.player_title_status_av)
    AudioColumnView mStatusAv;
    @BindView(R.id.iv_right_play_btn)
    RelativeLayout mRightPlayBtn;
    @BindView(R.id.iv_left_play_btn)
    RelativeLayout mLeftPlayBtn;
    private MusicService.PlayerBinder musicBinder;
    /**
     * Binding completes asynchronously, so musicBinder stays null until onServiceConnected runs;
     * startPlayback covers that gap by asking the presenter to retry.
     */
    private ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            musicBinder = (MusicService.PlayerBinder) service;
            musicBinder.setCallback(MusicPlayerActivity.this);
            // Registers this activity for playback callbacks, then asks the service for progress
            // updates.
            musicBinder.startProgressUpdates();
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {

        }
    };
    private DownloadService.TaskManager downloadBinder;
    private ServiceConnection downloadConnection;

    private NetBroadcastReceiver netReceiver;

    private PowerManager.WakeLock wakeLock;
    /**
     * Holds its initial value until onResume sets the label that onPause logs the visit under.
     */
    private String pageName = "";
    private String coverUrl = "";
    /**
     * Used in two ways. It first holds the chapter number taken from the Intent or the bus, and
     * showChapters turns it into an index of chapters. After that step every get(chapterPos)
     * treats it as a list index, and refreshOrShowError turns it back into the chapter's number
     * before it shows the list again. chapterPosIsIndex tells which of the two it holds.
     */
    private int chapterPos = 0;
    private boolean chapterPosIsIndex = false;
    /**
     * The mode button writes only 0 and 1. bindBookInfo reloads it from PlayerSettings, and the
     * mode button passes it to the service's setRepeatMode.
     */
    private int playMode = 0;

    /**
     * Local mirror of the player's state, updated from onPlaybackStateChanged and the flow dialog;
     * the play buttons choose pause or resume from it, and chapter jumps clear it before
     * switching.
     */
    public boolean isPlaying = false;
    private boolean isBooked = false;
    /**
     * Set only in startPlayback, once playback has really been asked of the service, and cleared by
     * onPlayFailed. Until then onResume leaves isResumed false, so network changes are ignored.
     */
    private boolean wasPlaybackRequested = false;
    private boolean isResumed = false;
    /**
     * Hold bindService's return values so onDestroy unbinds only the connections that were
     * actually bound.
     */
    private boolean isMusicBound = false;
    private boolean isDownloadBound = false;
    /**
     * Tracks whether the speed panel replaces the cover area; the speed button flips it together
     * with the cover layout's visibility.
     */
    private boolean isSpeedPanelShown = false;
    /**
     * Gate for the DownloadStatusRequest handler. It goes false when a request is taken and true again
     * only through the changeTaskStatus result or the flow dialog's cancel.
     */
    private boolean canDownload = true;

    /**
     * One title per tab. The tab listener in initNavBar maps positions 0, 1 and 2 to fixed scroll
     * offsets.
     */
    private String[] tabTitles = {"详情", "推荐", "点评"};

    @Override
    protected BaseContract.BasePresenter getPresenter()
    {
        // Supplies a new PlayerPresenter through newPresenter; the calls in this class cast
        // mPresenter back to PlayerContract.Presenter.
        return newPresenter();
    }

    @BindView(R.id.player_fall_back)
    LinearLayout mFallBackBtn;
    @BindView(R.id.player_forward_btn)
    LinearLayout mForwardBtn;
    @BindView(R.id.play_list_btn)
    LinearLayout mListBtn;
    @BindView(R.id.player_bookdetail_btn)
    LinearLayout mBookDetailBtn;
    @BindView(R.id.player_time_progress)
    TextView mTimeProgressTv;
    @BindView(R.id.player_duration_tv)
    TextView mDurationTv;
    @BindView(R.id.player_progress_tv)
    TextView mProgressTv;
    @BindView(R.id.player_speed_btn)
    RelativeLayout mSpeedBtn;
    @BindView(R.id.player_speed_iv)
    ImageView mSpeedIv;
    @BindView(R.id.play_timing_btn)
    LinearLayout mTimingBtn;
    @BindView(R.id.player_booking_btn)
    RelativeLayout mBookingBtn;
    @BindView(R.id.player_booking_tv)
    TextView mBookingTv;
    @BindView(R.id.player_share_num)
    TextView mShareNum;
    @BindView(R.id.play_menu_btn)
    RelativeLayout mMenuBtn;
    @BindView(R.id.player_recom_ll)
    LinearLayout mRecomLayout;
    @BindView(R.id.player_no_review)
    ImageView mNoReview;
    @BindView(R.id.player_recom_rv)
    RecyclerView mRecomRv;
    @BindView(R.id.player_review_rv)
    RecyclerView mReviewRv;
    @BindView(R.id.player_comment_btn)
    LinearLayout mCommentBtn;
    @BindView(R.id.player_comment_tv)
    TextView mCommentTv;
    @BindView(R.id.player_title_review_count)
    TextView mTitleReviewCount;
    @BindView(R.id.player_review_btn)
    LinearLayout mReviewBtn;
    @BindView(R.id.player_review_count)
    TextView mReviewCount;
    @BindView(R.id.player_mode_iv)
    ImageView mModeIv;
    @BindView(R.id.player_mode_tv)
    TextView mModeTv;
    @BindView(R.id.player_mode_btn)
    LinearLayout mModeBtn;
    @BindView(R.id.iv_left_play)
    ImageView mLeftPlay;
    @BindView(R.id.iv_right_play)
    ImageView mRightPlay;

    /**
     * Book and list have to be set here because initView and onNewIntent read the static fields,
     * not the Intent. pos is a chapter number, not a list index. FLAG_ACTIVITY_NEW_TASK lets
     * callers start the screen from a Context that is not an activity.
     */
    public static  void start(Context context, BookBean bookBean, List<ChapterBean> list, int pos, boolean isDetailEnter, String enterBookId)
    {
        book = bookBean;
        chapters = list;
        Intent intent = new Intent(context, MusicPlayerActivity.class);
        intent.putExtra("chapterPos", pos);
        intent.putExtra("isDetailEnter", isDetailEnter);
        intent.putExtra("enterBookId", enterBookId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_player;
    }

    protected PlayerContract.Presenter newPresenter() {
        return new PlayerPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The network receiver is registered and both services are bound before the views are set
        // up, so the connections are already under way when the data loads.
        initServices();

        StatusBarUtils.setTranslucent(this);
        // With a translucent status bar, the spacer view takes the bar's height so the content
        // starts below it.
        mSystemBar.getLayoutParams().height = getStatusBarHeight();

        // Screen-bright wake lock. It is acquired in onResume and released in onPause, so the
        // screen is kept on only while this page is in front.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "keep bright");
        userSession = UserManager.getInstance();
        bookshelfManager = BookDatabase.getInstance();
        readStatistics = PageAccessLog.getInstance();
        playerSettings = PlayerSettings.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        timeFormat = new SimpleDateFormat("mm:ss");
        initSwipeBack();
        initPlayerFlowDialog();
        initNavBar();

        // The Intent extras are read last. chapterPos is still a chapter number here, and
        // chapterPosIsIndex stays false until showChapters converts it.
        isDetailEnter = getIntent().getBooleanExtra("isDetailEnter", false);
        chapterPos = getIntent().getIntExtra("chapterPos", 0);
        enterBookId = getIntent().getStringExtra("enterBookId");
    }

    private void initServices() {
        netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netReceiver = new NetBroadcastReceiver();
        netReceiver.setNetworkChangeListener(new NetBroadcastReceiver.NetworkChangeListener() {
            @Override
            public void onNetworkChanged(int netType) {
                // Ignored until playback has been requested and while the page is paused; see
                // wasPlaybackRequested and onResume.
                if (isResumed) {
                    refreshOrShowError();
                }
            }
        });
        registerReceiver(netReceiver, netFilter);
        // When the application has no music Intent yet, startBackgroundServices is called before
        // bindService reads that Intent again.
        if(AppApplication.getMusicIntent()==null){
            new AppApplication().startBackgroundServices();
        }
        isMusicBound = bindService(AppApplication.getMusicIntent(), musicConnection, Context.BIND_AUTO_CREATE);
        downloadConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                downloadBinder = (DownloadService.TaskManager) service;
                downloadBinder.setEventListener(MusicPlayerActivity.this);
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {

            }
        };
        // The download service's TaskManager gets this activity as its event listener once
        // connected, and onEvent forwards those events to the chapter list dialog.
        isDownloadBound = bindService(new Intent(this, DownloadService.class), downloadConnection, Context.BIND_AUTO_CREATE);
    }

    private void initSwipeBack() {
        mSwipeBackLayout.setDirectionMode(4);
        mSwipeBackLayout.setSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
            @Override
            public void onViewPositionChanged(View view, float fractionAnchor, float fractionScreen) {
            }

            @Override
            public void onViewSwipeFinished(View view, boolean isSwipeBack) {
                // A completed swipe leaves the same way as the back button: the callback is
                // detached from the still-running service before the activity finishes, and the
                // exit animation is turned off.
                if (isSwipeBack) {
                   musicBinder.setCallback(null);
                    RxBus.getInstance().post(new RefreshEvent(2));
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        });
    }

    private void initNavBar() {
        mTitleControl.setVisibility(View.GONE);
        mNavLayout.setVisibility(View.GONE);
        // Tabs are added and labelled in the same pass, so getTabAt(i) finds the tab that was just
        // added.
        for (int i = 0; i < tabTitles.length; i++) {
            mNavBar.addTab(mNavBar.newTab());
            mNavBar.getTabAt(i).setText(tabTitles[i]);
        }
        mNavBar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        // Tab 0 scrolls to 430dp, just past the 420dp threshold in the scroll
                        // listener set in subscribeEvents, so the title bar and tab strip stay
                        // visible after any tab tap.
                        mNestedSv.scrollTo(0, DisplayUtil.dp2px(430));
                        break;
                    case 1:
                        mNestedSv.scrollTo(0, DisplayUtil.dp2px(600));
                        break;
                    case 2:
                        mNestedSv.scrollTo(0, DisplayUtil.dp2px(800));
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mNavBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the indicator is sized only once, after
                // the first layout pass.
                mNavBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (mNavBar != null) TabLayoutUtils.setIndicator(mNavBar, 40, 40);
            }
        });
    }

    private void initPlayerFlowDialog() {
        playerFlowDialog = new PlayerFlowDialog(this);
        playerFlowDialog.setFlowListener(new PlayerFlowDialog.FlowChoiceListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onAllowToday() {
                // Stores today's date. onPlayStarted and refreshOrShowError compare it with the
                // current date, so this allowance lasts until the date changes.
                playerSettings.setMobilePlayDate(dateFormat.format(
                        System.currentTimeMillis()));
                isPlaying = true;
                // Both choices resume the player that the mobile-data check paused, and switch to
                // the pause icon at once rather than waiting for onPlaybackStateChanged.
                musicBinder.resume();
                mImageStartPlay.setBackgroundResource(R.drawable.ic_player_pasue);
            }

            @Override
            public void onAlwaysAllow() {
                // Value 1 is the one the mobile-data checks accept as a permanent allowance.
                playerSettings.setMobilePlayAllowed(1);
                isPlaying = true;
                musicBinder.resume();
                mImageStartPlay.setBackgroundResource(R.drawable.ic_player_pasue);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // A missing or empty id means no usable book was handed over, so the screen closes.
        if (book == null || book.getId() == null || book.getId().equals("")) {
            ToastHelper.show("抱歉，未能成功收到书籍数据,请重新打开");
            finish();
        } else {
            // bindBookInfo needs the intro and play count, and parses the play count as an
            // integer. If either is missing, only the id goes to the presenter and binding waits;
            // showBookDetail later binds everything.
            if (book.getShortIntro() == null || book.getLatelyFollower() == null) {
                ((PlayerContract.Presenter) mPresenter).fetchBookDetail(book.getId());
            } else {
                bindBookInfo();
                loadRecomAndReviews();
                loadChapters();
            }
        }
        // initListeners attaches listeners to these two dialogs, so they must exist before it
        // runs.
        playMenuDialog = new PlayMenuDialog(this);
        speedDialog = new PlaySpeedDialog(this);
    }

    /**
     * Fills the header from the static book. It runs again from onNewIntent and showBookDetail, so it
     * must stay repeatable.
     */
    private void bindBookInfo() {
        // When the book has no cover, the previous coverUrl is kept. MusicService.currentCoverUrl
        // is a static field and is updated here as well.
        if (book.getCover() != null) {
            coverUrl = book.getCover();
            MusicService.currentCoverUrl = book.getCover();
        }
        Glide.with(this)
                .load(coverUrl)
                .apply(new RequestOptions().transform(new CornerTransform(this, 8)))
                .into(mBookCoverIv);

        Glide.with(this)
                .load(coverUrl)
                .into(mBookCover);
        // A null title becomes empty so that showChapter can take its length.
        if (book.getTitle() == null) {
            book.setTitle("");
        }
        mBookName.setText(book.getTitle());
        mBookFollower.setText(book.getLatelyFollower() + "万播放次数");
        // The share count is half the play count, using integer division; a play count of "25"
        // shows 12.
        mShareNum.setText(Integer.parseInt(book.getLatelyFollower()) / 2 + "");
        mBookIntro.setText(book.getShortIntro());

        mSpeedTv1.setText(playerSettings.getSpeed() + "X");
        mSpeedTv2.setText("X" + playerSettings.getSpeed());

        // The mode label and icon are restored from the saved setting each time the book is bound.
        playMode = playerSettings.getPlayMode();
        if (playMode == 0) {
            mModeIv.setBackgroundResource(R.drawable.player_mode_sequential);
            mModeTv.setText("顺序播放");
        } else {
            mModeIv.setBackgroundResource(R.drawable.player_mode_single);
            mModeTv.setText("单集循环");
        }
    }

    private void loadRecomAndReviews() {
        // Recommendations are laid out three per row.
        mRecomRv.setLayoutManager(new GridLayoutManager(this, 3));
        mRecomRv.setAdapter(recomAdapter);

        // A null category is replaced before the recommendation fetch and is also stored back into
        // the book.
        if (book.getCategory() == null) {
            book.setCategory("");
        }
        ((PlayerContract.Presenter) mPresenter)
                .fetchRecommends(book.getCategory(), book.getId());

        reviewAdapter = new BookReviewAdapter();
        mReviewRv.setLayoutManager(new LinearLayoutManager(this));
        mReviewRv.setAdapter(reviewAdapter);

        ((PlayerContract.Presenter) mPresenter).fetchReviews(book.getId());
    }

    private void loadChapters() {
        if (chapters == null || chapters.size() == 0) {
            ((PlayerContract.Presenter) mPresenter).fetchChapters(
                    book.getId(), book.getTitle());
        } else {//确保playing chapter在获取的章节列表中
            // Chapter numbers are compared here, not list positions. With a list covering chapters
            // 51 to 100, a chapterPos of 40 or 120 triggers a new fetch, while 60 goes on to
            // showChapters.
            if (chapterPos < chapters.get(0).getIndex()
                    || chapterPos > chapters.get(chapters.size() - 1).getIndex()) {
                ((PlayerContract.Presenter) mPresenter).fetchChapters(
                        book.getId(), book.getTitle());
            } else {
                showChapters(chapters);
            }
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new Intent, so the extra read next, and any later
        // reads, come from it.
        setIntent(intent);
        chapterPos = getIntent().getIntExtra("chapterPos", 0);
        // Reset because the new extra is a chapter number. Left true, refreshOrShowError would
        // read the number as a list position.
        chapterPosIsIndex = false;
        if (book == null || book.getId() == null || book.getId().equals("")) {
            ToastHelper.show("抱歉，未能成功收到书籍数据,请重新打开");
            finish();
        } else {
            bindBookInfo();
            loadChapters();
            // The flow dialog is rebuilt with a fresh listener along with the new book.
            initPlayerFlowDialog();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mFallBackBtn.setOnClickListener(this);
        mLeftPlayBtn.setOnClickListener(this);
        mImageStartPlay.setOnClickListener(this);
        mRightPlayBtn.setOnClickListener(this);
        mForwardBtn.setOnClickListener(this);

        // Back button, back key and swipe-back all drop the service callback and post
        // RefreshEvent(2) before finishing.
        mBackBtn.setOnClickListener(v -> {
           musicBinder.setCallback(null);
            RxBus.getInstance().post(new RefreshEvent(2));
            finish();
            overridePendingTransition(R.anim.slide_current,
                    R.anim.slide_bottom_out);
        });

        mTitleControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The collapsed title bar follows the same pause or resume logic as the main play
                // button, without sending the analytics event.
                if (isPlaying)
                    musicBinder.pause();
                else if (!MusicService.isLocalSource && !NetworkUtils.isConnected()) {
                    refreshOrShowError();
                } else if (chapters == null || chapters.size() == 0) {
                    refreshOrShowError();
                } else {
                    musicBinder.resume();
                }
            }
        });

        mMenuBtn.setOnClickListener(v -> {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "更多");
            // The analytics event is sent before the login check, so taps by logged-out users are
            // also counted.
            MobclickAgent.onEvent(getBaseContext(), "player", hashMap);

            if (!userSession.isLogin()) {
                ToastHelper.show("请先登录");
                LoginActivity.launch(this);
            } else {
                playMenuDialog.show();
            }
        });
        playMenuDialog.setMenuListener(new PlayMenuDialog.MenuListener() {
            @Override
            public void onDownload() {
                if (!userSession.isLogin()) {
                    ToastHelper.show("请先登录");
                    LoginActivity.launch(MusicPlayerActivity.this);
                } else {
                    ToastHelper.show("开始下载当前章节");
                    // chapterPos is read as a list index here, which it is once showChapters has
                    // converted it.
                    postDownloadTask(chapters.get(chapterPos));
                }
            }

            @Override
            public void onTiming() {
                PlayTimingActivity.start(MusicPlayerActivity.this);
            }

            @Override
            public void onHistory() {
                HistoryActivity.start(MusicPlayerActivity.this);
            }

            @Override
            public void onBookDetail() {
                if (!MusicService.isLocalSource && !NetworkUtils.isConnected()) {
                    refreshOrShowError();
                } else {
                    // Opened from any other screen, the detail page receives the whole book bean.
                    // When the player itself was entered from a detail page, the same book closes
                    // this screen to return to that page, and a different book opens a new detail
                    // page by id.
                    if (!isDetailEnter) {//直接跳转
                        BookDetailActivity.startByBean(MusicPlayerActivity.this, book, true);
                    } else {
                        if (enterBookId != null && enterBookId.equals(book.getId())) {//若重复跳转，则回到第一个页面
                           musicBinder.setCallback(null);
                            RxBus.getInstance().post(new RefreshEvent(2));
                            finish();
                        } else {
                            BookDetailActivity.startById(MusicPlayerActivity.this, book.getId());
                        }
                    }
                    RxBus.getInstance().post(new RefreshEvent(2));

                }
            }

            @Override
            public void onFeedback() {
                openActivity(ErrorCorrectionActivity.class);
            }
        });
        mTimingBtn.setOnClickListener(v -> {
            PlayTimingActivity.start(this);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "定时");
            MobclickAgent.onEvent(getBaseContext(), "Reader", hashMap);
        });

        mListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chapterListDialog != null) {
                    chapterListDialog.show();
                    chapterListDialog.selectChapter(chapterPos, book.getId());
                } else {
                    ToastHelper.show("列表正在加载中…");
                }
            }
        });

        mModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between the two modes, saves the choice and passes it to the service
                // right away, so the current chapter follows the new mode.
                if (playMode == 1) {
                    playerSettings.setPlayMode(0);
                    mModeIv.setBackgroundResource(R.drawable.player_mode_sequential);
                    mModeTv.setText("顺序播放");
                    playMode = 0;
                    musicBinder.setRepeatMode(playMode);

                } else {
                    playerSettings.setPlayMode(1);
                    mModeIv.setBackgroundResource(R.drawable.player_mode_single);
                    mModeTv.setText("单集循环");
                    playMode = 1;
                    musicBinder.setRepeatMode(playMode);
                }
            }
        });

        mSpeedDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedDialog.show();
            }
        });
        speedDialog.setSpeedListener(new PlaySpeedDialog.OnSpeedSelectedListener() {
            @Override
            public void onSpeedSelected(float speed) {
                // Both speed labels are refreshed, e.g. 1.5 shows as "1.5X" and "X1.5"; the
                // service is updated only when it is bound.
                mSpeedTv1.setText(speed + "X");
                mSpeedTv2.setText("X" + speed);
                if (musicBinder != null) {
                    musicBinder.setSpeed(speed);
                }
            }
        });

        // Label geometry in pixels: the thumb is 64dp wide, the centring offset is half of the 4dp
        // difference from 60dp, i.e. 2dp, and each side has 15dp of padding.
        final float thumbWidth = DisplayUtil.dp2px(64);
        final float thumbOffset = (thumbWidth - DisplayUtil.dp2px(60)) / 2;
        final float padding = DisplayUtil.dp2px(15);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress,
                                          final boolean fromUser) {
                final float startP = mSeekBar.getLeft();
                final float maxValue = Math.abs(seekBar.getMax());
                // step is pixels per progress unit. At 3 px per dp, a 1080px bar gives (1080 - 90
                // - 192) / max; with max 600000 that is 0.00133 px per ms, so progress 300000 puts
                // the label at left + 45 + 6 + 399 = left + 450px.
                final float step = (seekBar.getWidth() - 2 * padding - thumbWidth) / maxValue;
                final float distance = startP + padding + thumbOffset + step * progress;
                mTimeProgressTv.setX(distance);
                // Progress and max are milliseconds printed through the mm:ss format; 90500 prints
                // as 01:30.
                String timeProgress = timeFormat.format(progress);
                String timeMax = timeFormat.format(seekBar.getMax());
                mTimeProgressTv.setText(timeProgress + "/" + timeMax);
                mProgressTv.setText(timeProgress);
                mDurationTv.setText(timeMax);
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                // The seek is sent only on release, so a drag just moves the labels and the
                // service receives a single seek; onProgress also skips updates while the bar is
                // pressed.
                if (musicBinder != null) {
                    musicBinder.seekTo(seekBar.getProgress());
                }
            }
        });
        mSpeedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between showing the cover and showing the speed panel in its place,
                // swapping the speed icon to match.
                if (isSpeedPanelShown) {
                    isSpeedPanelShown = false;
                    mCoverLayout.setVisibility(View.VISIBLE);
                    mSpeedIv.setBackgroundResource(R.drawable.player_speed_unfocus);
                } else {
                    isSpeedPanelShown = true;
                    mCoverLayout.setVisibility(View.GONE);
                    mSpeedIv.setBackgroundResource(R.drawable.player_speed_focus);
                }
            }
        });
        mBookDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MusicService.isLocalSource && !NetworkUtils.isConnected())
                    refreshOrShowError();
                else {
                    if (!isDetailEnter) {//直接跳转
                        BookDetailActivity.startByBean(MusicPlayerActivity.this, book, true);
                    } else {
                        if (enterBookId != null && enterBookId.equals(book.getId())) {//若重复跳转，则回到第一个页面
                           musicBinder.setCallback(null);
                            finish();
                        } else {
                            BookDetailActivity.startById(MusicPlayerActivity.this, book.getId());
                        }
                    }
                    RxBus.getInstance().post(new RefreshEvent(2));
                }
            }
        });

        mBookingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userSession.isLogin()) {
                    ToastHelper.show("请先登录");
                    LoginActivity.launch(MusicPlayerActivity.this);
                } else {
                    // Toggles the bookshelf record. A new record copies the book's current fields
                    // and stamps the current time as the collect time.
                    if (isBooked) {
                        bookshelfManager.deleteCollectRecord(book.getId());
                        isBooked = false;
                    } else {
                        CollectRecordBean collectRecord = new CollectRecordBean();
                        collectRecord.setBookId(book.getId());
                        collectRecord.setTitle(book.getTitle());
                        collectRecord.setIntro(book.getShortIntro());
                        collectRecord.setCover(book.getCover());
                        collectRecord.setAuthor(book.getAuthor());
                        collectRecord.setCategory(book.getCategory());
                        collectRecord.setPlayCount(book.getLatelyFollower());
                        collectRecord.setCollectTime(System.currentTimeMillis());
                        bookshelfManager.saveCollectRecord(collectRecord);
                        isBooked = true;
                    }
                    // Reads the database again so the label, colour and isBooked follow the stored
                    // state.
                    updateBookingButton(book.getId());
                }
            }
        });
        // A recommended book is opened by id on its detail page.
        recomAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BookDetailActivity.startById(MusicPlayerActivity.this,
                        recomAdapter.getItem(position).getId());
            }
        });
        mCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userSession.isLogin()) {
                    // A logged-in session with an empty token is treated as expired: the login is
                    // cleared and the user is sent to log in again.
                    if (userSession.getToken().equals("")) {
                        userSession.clearLoginInfo();
                        LoginActivity.launch(MusicPlayerActivity.this);
                        ToastHelper.show("登录已过期，请重新登陆");
                    } else {
                        BookCommentActivity.start(MusicPlayerActivity.this, book.getId(), null, false);
                    }
                } else {
                    ToastHelper.show("请先登录");
                    LoginActivity.launch(MusicPlayerActivity.this);
                }
            }
        });
        mNoReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userSession.isLogin()) {
                    if (userSession.getToken().equals("")) {
                        userSession.clearLoginInfo();
                        LoginActivity.launch(MusicPlayerActivity.this);
                        ToastHelper.show("登录已过期，请重新登陆");
                    } else {
                        BookCommentActivity.start(MusicPlayerActivity.this, book.getId(), null, false);
                    }
                } else {
                    ToastHelper.show("请先登录");
                    LoginActivity.launch(MusicPlayerActivity.this);
                }
            }
        });
        // Opens the full review list; the player itself shows at most four reviews.
        mReviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllReviewActivity.start(MusicPlayerActivity.this, book.getId());
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right_play_btn:
                HashMap<String, String> hashMapR = new HashMap<>();
                hashMapR.put("type", "下一章");
                MobclickAgent.onEvent(getBaseContext(), "player", hashMapR);

                // The analytics event is sent before the fast-click check, so taps that are
                // dropped are still counted.
                if(!ClickUtils.isFastClick(800)) {
                    if (!MusicService.isLocalSource && !NetworkUtils.isConnected()) {
                        refreshOrShowError();
                    } else {
                        // Moves forward only while a next entry exists. With 10 chapters and
                        // chapterPos 8, it becomes 9 and the right arrow takes the no-next icon;
                        // at 9 the end-of-list toast appears instead.
                        if (chapters != null && chapters.size() - 1 > chapterPos && chapterPos >= 0) {
                            isPlaying = false;
                            ++chapterPos;
                            // The activity advances its own index and asks the service to move as
                            // well; showChapter reads the chapter at chapterPos, so both must stay
                            // in step.
                            musicBinder.nextChapter();

                            showChapter(chapterPos);

                            if (chapterPos == chapters.size() - 1)
                                mRightPlay.setBackgroundResource(R.drawable.ic_unhas_right_chapter);
                            if (chapterPos > 0)
                                mLeftPlay.setBackgroundResource(R.drawable.ic_has_left_chapter);
                        } else {
                            ToastHelper.show("已经到末尾了");
                        }
                    }
                }
                break;
            case R.id.iv_start_play:
                if (isPlaying) {
                    musicBinder.pause();
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("type", "暂停");
                    MobclickAgent.onEvent(getBaseContext(), "player", hashMap);
                } else if (!MusicService.isLocalSource && !NetworkUtils.isConnected()) {
                    refreshOrShowError();
                } else if (chapters == null || chapters.size() == 0) {
                    refreshOrShowError();
                } else {
                    musicBinder.resume();
                }
                break;
            case R.id.iv_left_play_btn:
                HashMap<String, String> hashMapU = new HashMap<>();
                hashMapU.put("type", "上一章");
                MobclickAgent.onEvent(getBaseContext(), "player", hashMapU);

                if(!ClickUtils.isFastClick(800)) {
                    if (!MusicService.isLocalSource && !NetworkUtils.isConnected()) {
                        refreshOrShowError();
                    } else {
                        // Requires chapterPos to be at least 1. From 1 it goes to 0, and the left
                        // arrow takes the no-previous icon.
                        if (chapters != null && chapters.size() > chapterPos && chapterPos >= 1) {
                            isPlaying = false;
                            --chapterPos;
                            musicBinder.previousChapter();
                            showChapter(chapterPos);

                            if (chapterPos == 0)
                                mLeftPlay.setBackgroundResource(R.drawable.ic_unhas_left_chapter);
                            if (chapterPos < chapters.size() - 1)
                                mRightPlay.setBackgroundResource(R.drawable.ic_has_right_chapter);
                        } else {
                            ToastHelper.show("已经到头了");
                        }
                    }
                }
                break;
            case R.id.player_fall_back:
                // Seeks 15000 ms back relative to the current position. It needs a connection even
                // for local sources, and is skipped while the service is not bound.
                if (!NetworkUtils.isConnected()) {
                    refreshOrShowError();
                } else {
                    if (musicBinder != null) musicBinder.seekBy(-15000);
                }
                break;
            case R.id.player_forward_btn:
                // Same as the back seek, but 15000 ms forward.
                if (!NetworkUtils.isConnected()) {
                    refreshOrShowError();
                } else {
                    if (musicBinder != null) musicBinder.seekBy(15000);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        // Reads book.getId() directly, so the static book must be set when the subscriptions are
        // made.
        updateBookingButton(book.getId());
        commentDialog = new BookCommentDialog(this, book.getId());

        mNestedSv.setOnScrollViewListener(new MyNestedScrollView.ScrollListener() {
            @Override
            public void onScroll(int scrollX, int scrollY, int oldX, int oldY) {
                // Past 420dp of scroll, the collapsed title bar and the tab strip appear; above
                // that, they are hidden.
                if (scrollY > DisplayUtil.dp2px(420)) {
                    mTitleControl.setVisibility(View.VISIBLE);
                    mNavLayout.setVisibility(View.VISIBLE);
                } else {
                    mTitleControl.setVisibility(View.GONE);
                    mNavLayout.setVisibility(View.GONE);
                }
            }
        });

        addDisposable(RxBus.getInstance().observe(PlayerCommand.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    // Only command 1 is handled. Its chapter index becomes
                    // chapterPos, read as a chapter number by loadChapters and showChapters.
                    if (pair.getCommand() == 1) {
                        isPlaying = false;
                        chapterPos = pair.getChapterIndex();
                        chapterPosIsIndex = false;
                        loadChapters();
                    }
                }));
        addDisposable(RxBus.getInstance().observe(RefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(holder -> {
                    // Value 3 repeats the fetchReviews call made when the review list is set up.
                    if (holder.getValue() == 3)
                        ((PlayerContract.Presenter) mPresenter).fetchReviews(book.getId());
                }));
        addDisposable(RxBus.getInstance().observe(DownloadStatusRequest.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    // ignore a new request until the previous status change has been answered
                    if (!canDownload) {
                        ToastHelper.show("点击太快了，慢一点儿…");
                        return;
                    }
                    canDownload = false;
                    // A status 2 request is answered by changing the task to status 3, and a
                    // status 3 request by changing it to status 2 after the network checks.
                    // canDownload takes the boolean that changeTaskStatus returns.
                    if (state.getStatus() == 2) {
                        canDownload = downloadBinder.changeTaskStatus(
                                state.getBookId(), state.getChapterIndex(), 3);
                    } else if (state.getStatus() == 3) {
                        if (!NetworkUtils.isConnected()) {
                            ToastHelper.show("没有连接网络!");
                            canDownload = true;
                        } else if (DownloadSettings.getInstance().isMobileDownload()) {
                            if (NetworkUtils.isWifi(this)) {
                                canDownload = downloadBinder.changeTaskStatus(
                                        state.getBookId(), state.getChapterIndex(), 2);
                            } else {
                                downloadFlowDialog = new DownloadFlowDialog(this);
                                downloadFlowDialog.setListener(
                                        new DownloadFlowDialog.ActionListener() {
                                            @Override
                                            public void onCancel() {
                                                canDownload = true;
                                            }

                                            @Override
                                            public void onConfirm() {
                                                canDownload = downloadBinder.changeTaskStatus(
                                                        state.getBookId(), state.getChapterIndex(), 2);
                                            }
                                        });
                                downloadFlowDialog.show();
                            }
                        } else {
                            canDownload = downloadBinder.changeTaskStatus(
                                    state.getBookId(), state.getChapterIndex(), 2);
                        }
                    }
                }));
    }

    /**
     * Sets the button and the isBooked flag from what the bookshelf database holds, so the screen
     * matches stored state rather than earlier taps.
     */
    private void updateBookingButton(String bookId) {
        if (bookshelfManager.isCollected(bookId)) {
            mBookingBtn.setBackgroundResource(R.drawable.player_booking_bg);
            mBookingTv.setTextColor(Color.parseColor("#808080"));
            mBookingTv.setText("取消订阅");
            isBooked = true;
        } else {
            mBookingBtn.setBackgroundResource(R.drawable.player_unbooking_bg);
            mBookingTv.setTextColor(Color.parseColor("#FA481B"));
            mBookingTv.setText("免费订阅");
            isBooked = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PlayerActivity");
        wakeLock.acquire();
        // The timing icon is refreshed on every resume because the timer is set on
        // PlayTimingActivity, which this screen opens.
        updateTimingIcon();
        pageName = "播放器页";
        pageStartTime = System.currentTimeMillis();
        if (wasPlaybackRequested) {
            isResumed = true;
        }
    }

    private void updateTimingIcon() {
        if (playerSettings.isTimingOpen()) {
            mTimingIv.setBackgroundResource(R.drawable.ic_play_timing_open);
        } else {
            mTimingIv.setBackgroundResource(R.drawable.ic_play_timing);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the UMeng share SDK so share flows started from this
        // screen can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showChapters(List<ChapterBean> chapters) {
        // Stores the list in the static field shared with later calls, and rebuilds the chapter
        // dialog from it on every call.
        MusicPlayerActivity.chapters = chapters;
        chapterListDialog = new PlayChapterListDialog(MusicPlayerActivity.this, chapters);
        chapterListDialog.setOnChapterSelectedListener(new PlayChapterListDialog.OnChapterSelectedListener() {
            @Override
            public void onChapterSelected(final int position) {
                // The dialog reports a list position, so chapterPos becomes an index directly and
                // the book is played from that position at once.
                chapterPos = position;
                chapterPosIsIndex = true;
                showChapter(chapterPos);
                if (chapterPos == 0) {
                    mLeftPlay.setBackgroundResource(R.drawable.ic_unhas_left_chapter);
                } else {
                    mLeftPlay.setBackgroundResource(R.drawable.ic_has_left_chapter);
                }
                if (chapterPos >= MusicPlayerActivity.chapters.size() - 1) {
                    mRightPlay.setBackgroundResource(R.drawable.ic_unhas_right_chapter);
                } else {
                    mRightPlay.setBackgroundResource(R.drawable.ic_has_right_chapter);
                }

                musicBinder.playBook(book, MusicPlayerActivity.chapters, chapterPos);
            }
        });

        // turn the chapter number into an index of the loaded list
        if (chapters.get(0).getIndex() != chapterPos) {
            if (chapters.get(0).getIndex() > chapterPos) {
                ((PlayerContract.Presenter) mPresenter)
                        .fetchChapters(book.getId(), book.getTitle());
                return;
            } else {
                // Searches from position 1 for the wanted number: in a list starting at chapter
                // 51, chapterPos 60 is found at position 9. A first entry above the number, such
                // as 51 when 40 is wanted, sends a new fetch and returns before anything is shown.
                for (int i = 1; i < chapters.size(); i++) {
                    if (chapters.get(i).getIndex() == chapterPos) {
                        chapterPos = i;
                        chapterPosIsIndex = true;
                        break;
                    }
                }
            }
        } else {
            chapterPos = 0;
            chapterPosIsIndex = true;
        }

        showChapter(chapterPos);
        ChapterBean chapter = chapters.get(chapterPos);
        // A zero duration leaves the seek bar as it was; onPlaybackStateChanged and onProgress set
        // the max from the player later.
        if (chapter.getDuration() != 0) {
            mSeekBar.setMax(chapter.getDuration());
            mSeekBar.setProgress(0);
        }
        ((PlayerContract.Presenter) mPresenter).schedulePlayback();
    }

    @Override
    public void startPlayback() {
        // The service connection may still be pending, so the presenter is asked to retry rather
        // than calling a null binder.
        if (musicBinder == null) {
            ((PlayerContract.Presenter) mPresenter).retryPlayback();
        } else {
            musicBinder.playBook(book, chapters, chapterPos);
            // Marks the page as resumed and playback as requested, which lets the network receiver
            // start reacting.
            isResumed = true;
            wasPlaybackRequested = true;
        }
    }

    @Override
    public void showMessage(String content) {
        // Only these four codes change the screen; any other message is ignored.
        if (content.equals("error_no_chapters")) {
            refreshOrShowError();
        }
        if (content.equals("error_no_recom")) {
            mRecomLayout.setVisibility(View.GONE);
        }
        if (content.equals("error_no_review")) {
            mNoReview.setVisibility(View.VISIBLE);
        }
        if (content.equals("error_no_bookdata")) {
            finish();
            ToastHelper.show("抱歉，未能成功收到书籍数据,请重新打开");
        }
    }

    @Override
    public void showBookDetail(BookBean book) {
        // Replaces the static book with the fetched one and runs the same three steps as
        // initView's complete-data path.
        MusicPlayerActivity.book = book;
        bindBookInfo();

        loadRecomAndReviews();

        loadChapters();
    }

    @Override
    public void showRecommends(List<BookBean> bookList) {
        if (bookList.size() == 0) {
            mRecomLayout.setVisibility(View.GONE);
        } else {
            recomAdapter.refreshItems(bookList);
            mRecomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showReviews(final List<ReviewBean> reviews) {
        // The counts cover the whole list, but at most four reviews are shown: with 7 reviews the
        // counts read 7, the prompt offers comment 8, and the first four appear.
        mCommentTv.setText("我来发表第" + (reviews.size() + 1) + "条评论");
        mTitleReviewCount.setText("（" + reviews.size() + "）");
        mReviewCount.setText(reviews.size() + "");
        mNoReview.setVisibility(View.INVISIBLE);
        if (reviews.size() < 5) {
            reviewAdapter.refreshItems(reviews);
        } else {
            reviewAdapter.refreshItems(reviews.subList(0, 4));
        }
    }

    @Override
    public void showError() {

    }

    @Override
    public void complete() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PlayerActivity");
        wakeLock.release();
        isResumed = false;
        // Whole seconds between onResume and onPause, logged under pageName.
        pageDuration = (System.currentTimeMillis() - pageStartTime) / 1000;
        readStatistics.logPageAccess(pageName, pageDuration);
    }

    @Override
    public void onPlaybackStateChanged(boolean playWhenReady, int playbackState) {
        // Any callback without playWhenReady counts as paused; the view null check covers
        // callbacks that arrive when the views are not bound.
        if (!playWhenReady) {
            isPlaying = false;
            if (mImageStartPlay != null) {
                mImageStartPlay.setBackgroundResource(R.drawable.ic_player_start);
                mStatusIv.setBackgroundResource(R.drawable.ic_bookdetail_play_all);
                mStatusTv.setText("暂停播放");
                mStatusAv.stopAnim();
            }
        } else if (playWhenReady && playbackState == Player.STATE_BUFFERING) {
            // The seek bar is locked while buffering and unlocked again once the player reports
            // READY.
            if (mSeekBar != null) mSeekBar.setEnabled(false);
        } else if (playWhenReady && playbackState == Player.STATE_READY) {
            isPlaying = true;
            if (mSeekBar != null) mSeekBar.setEnabled(true);
            mStatusIv.setBackgroundResource(R.drawable.ic_bookdetail_puse_all);
            mStatusTv.setText("正在播放");
            mStatusAv.startAnim();
            mImageStartPlay.setBackgroundResource(R.drawable.ic_player_pasue);

            // Once READY, the max comes from the player's duration and replaces the chapter
            // duration set in showChapters.
            mSeekBar.setMax((int) musicBinder.getDuration());
        } else if (playWhenReady && playbackState == Player.STATE_ENDED) {
            // the chapter finished, move on to the next one
            if (mSeekBar != null) mSeekBar.setEnabled(false);
            mStatusIv.setBackgroundResource(R.drawable.ic_bookdetail_play_all);
            mStatusTv.setText("暂停播放");
            mStatusAv.stopAnim();
            // Only the displayed chapter moves here; no call to the service is made. With 10
            // chapters, an end at index 8 moves to 9 and disables the right arrow, while an end at
            // 9 changes nothing.
            if (chapters != null && chapters.size() - 1 > chapterPos) {
                ++chapterPos;
                showChapter(chapterPos);
                if (chapterPos == chapters.size() - 1)
                    mRightPlay.setBackgroundResource(R.drawable.ic_unhas_right_chapter);
                if (chapterPos > 0)
                    mLeftPlay.setBackgroundResource(R.drawable.ic_has_left_chapter);
            }
        }
    }

    @Override
    public void onProgress(int progress) {
        // Skips updates while the user holds the bar, so a drag in progress is not overwritten;
        // the max is refreshed from the player each tick.
        if (mSeekBar != null && musicBinder != null && !mSeekBar.isPressed()) {
            mSeekBar.setMax((int) musicBinder.getDuration());
            mSeekBar.setProgress(progress);
        }
    }

    public void showChapter(int index) {
        String title = chapters.get(index).getTitle();
        // A chapter title longer than six characters takes the room of the book name, which is
        // then hidden. Otherwise a book name under seven characters gets a tab appended; a
        // five-character name shows with the tab.
        if (title.length() > 6) {
            mTitleBookName.setVisibility(View.GONE);
        } else {
            String bookName = book.getTitle();
            if (bookName.length() < 7) {
                mTitleBookName.setText(bookName + "\t");
            } else {
                mTitleBookName.setText(bookName);
            }
            mTitleBookName.setVisibility(View.VISIBLE);
        }
        mTitleTv.setText(title);

        // The arrow icons follow the chapterPos field, not the index argument; every caller in
        // this class passes chapterPos.
        if (this.chapterPos == 0)
            mLeftPlay.setBackgroundResource(R.drawable.ic_unhas_left_chapter);
        else
            mLeftPlay.setBackgroundResource(R.drawable.ic_has_left_chapter);

        if (this.chapterPos >= chapters.size() - 1)
            mRightPlay.setBackgroundResource(R.drawable.ic_unhas_right_chapter);
        else
            mRightPlay.setBackgroundResource(R.drawable.ic_has_right_chapter);
    }

    @Override
    public void onPlayStarted() {
        // On mobile data, playback is paused and the flow dialog shown unless mobile playback is
        // permanently allowed (value 1) or was allowed today.
        if (NetworkUtils.isConnected()
                && !NetworkUtils.isWifi(getApplicationContext())
                && playerSettings.getMobilePlayAllowed() != 1
                && !playerSettings.getMobilePlayDate().equals(dateFormat.format(
                System.currentTimeMillis()))) {
            if (playerFlowDialog != null)
                playerFlowDialog.show();
            if (musicBinder != null)
                musicBinder.pause();
        }
    }

    @Override
    public void onPlayFailed() {
        // Clearing the flag keeps network changes from triggering refreshes after a failure, until
        // startPlayback runs again.
        wasPlaybackRequested = false;
        refreshOrShowError();
    }

    @Override
    public void onChapterCountReached() {
        BookDatabase database = BookDatabase.getInstance();
        // The comment dialog appears once per book: the evaluate record saved right after it makes
        // isEvaluated true for later calls.
        if (!database.isEvaluated(book.getId())) {
            commentDialog.show();
            EvaluateRecordBean evaluateRecord = new EvaluateRecordBean();
            evaluateRecord.setBookId(book.getId());
            database.saveEvaluateRecord(evaluateRecord);
        }
    }

    @Override
    public void onChapterSwitched(int delta) {
        // The service reports a signed step, which is added to the list index before the title and
        // arrows are refreshed.
        chapterPos += delta;
        if (chapters != null) {
            showChapter(chapterPos);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
               // The back key leaves the same way as the back button, detaching the service
               // callback before finishing.
               musicBinder.setCallback(null);
                RxBus.getInstance().post(new RefreshEvent(2));
                finish();
                overridePendingTransition(R.anim.slide_current, R.anim.slide_bottom_out);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only connections that bindService reported as bound, and clears the flags so
        // they are not unbound twice.
        if (isMusicBound) {
            unbindService(musicConnection);
            isMusicBound = false;
        }
        if (isDownloadBound) {
            unbindService(downloadConnection);
            isDownloadBound = false;
        }
        // Removes the receiver registered in initServices; each instance registers it once.
        unregisterReceiver(netReceiver);
        chapterListDialog = null;
        networkErrorDialog = null;
        commentDialog = null;
        speedDialog = null;
        playMenuDialog = null;
        playerFlowDialog = null;
        downloadFlowDialog = null;
        playerSettings = null;

        userSession = null;
        bookshelfManager = null;
        reviewAdapter = null;
        recomAdapter = null;
    }

    public void refreshOrShowError() {
        // Online, the chapters are reloaded and the error dialog dismissed; offline with a local
        // source, only the UI is resynced; offline otherwise, playback is paused and a retry
        // dialog shown.
        if (NetworkUtils.isConnected()) {
            if (chapters == null || chapters.size() <= 0) {
                ((PlayerContract.Presenter) mPresenter).fetchChapters(
                        book.getId(), book.getTitle());
            } else {
                // The list index goes back to its chapter's number, then the same range test on
                // chapter numbers as in loadChapters.
                if (chapterPosIsIndex) chapterPos = chapters.get(chapterPos).getIndex();
                chapterPosIsIndex = false;
                if (chapterPos < chapters.get(0).getIndex()
                        || chapterPos > chapters.get(chapters.size() - 1).getIndex()) {
                    ((PlayerContract.Presenter) mPresenter).fetchChapters(
                            book.getId(), book.getTitle());
                } else {
                    if (chapters != null) {
                        showChapters(chapters);
                    }
                }
            }
            if (networkErrorDialog != null) {//the pop-up error dialog
                networkErrorDialog.dismiss();
            }
            // Online again, the seek bar is re-enabled and the same mobile-data check as in
            // onPlayStarted runs, pausing until the user allows it.
            mSeekBar.setEnabled(true);
            if (!NetworkUtils.isWifi(getApplicationContext())
                    && playerSettings.getMobilePlayAllowed() != 1
                    && !playerSettings.getMobilePlayDate().equals(
                    dateFormat.format(System.currentTimeMillis()))) {
                playerFlowDialog.show();
                if (musicBinder != null)
                    musicBinder.pause();
            }
        } else if (MusicService.isLocalSource) {
            // Offline but with a local source, the UI switches to playing and redisplays the
            // chapters only when the service reports that it is playing.
            if (MusicService.isPlaying) {
                isPlaying = true;
                mImageStartPlay.setBackgroundResource(R.drawable.ic_player_pasue);
                if (chapters != null) {
                    if (chapterPosIsIndex) chapterPos = chapters.get(chapterPos).getIndex();
                    chapterPosIsIndex = false;
                    showChapters(chapters);
                }
            }
        } else {
            // Offline with a remote source, playback is paused if running, the play icon is shown
            // and the seek bar locked until the network returns.
            if (isPlaying) {
                isPlaying = false;
                musicBinder.pause();
                mImageStartPlay.setBackgroundResource(R.drawable.ic_player_start);
            } else {
                mImageStartPlay.setBackgroundResource(R.drawable.ic_player_start);
            }
            mSeekBar.setEnabled(false);
            if (networkErrorDialog == null) {
                networkErrorDialog = new AlertDialog.Builder(this)
                        .setMessage("发生网络错误，是否重试？")
                        .setPositiveButton("重试", (dialog, which) -> {
                            dialog.dismiss();
                            // Retry repeats the online path's reload: it fetches when no chapters
                            // are loaded, otherwise it converts chapterPos back to a chapter
                            // number and shows the list again.
                            if (chapters == null || chapters.size() == 0) {
                                ((PlayerContract.Presenter) mPresenter).fetchChapters(
                                        book.getId(), book.getTitle());
                            } else {
                                if (chapters != null) {
                                    if (chapterPosIsIndex) chapterPos = chapters.get(chapterPos).getIndex();
                                    chapterPosIsIndex = false;
                                    showChapters(chapters);
                                }
                            }
                        })
                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                        .create();
            }
            if (!networkErrorDialog.isShowing()) {
                networkErrorDialog.show();
            }
        }
    }

    private void postDownloadTask(final ChapterBean chapter) {
        // Copies the chapter's fields into a DownloadTask, using the chapter id as the task id,
        // and posts it on the bus rather than handing it to downloadBinder.
        DownloadTask task = new DownloadTask();
        task.setBookId(chapter.getBookId());
        task.setBookName(chapter.getBookName());
        task.setChapterName(chapter.getTitle());
        task.setTaskId(chapter.getChapterId());
        task.setIndex(chapter.getIndex());
        task.setUrl(chapter.getUrl());
        task.setCoverUrl(chapter.getCoverUrl());
        task.setDuration(chapter.getDuration());
        RxBus.getInstance().post(task);
    }

    @Override
    public void onEvent(final String bookId, final int chapterIndex, final int status, final int totalSize,
                                   final int currentSize) {
        // Download progress reaches the chapter list only after showChapters has created the
        // dialog; earlier events are dropped.
        if (chapterListDialog != null)
            chapterListDialog.updateChapterStatus(bookId, chapterIndex, status, totalSize, currentSize);
    }
}
