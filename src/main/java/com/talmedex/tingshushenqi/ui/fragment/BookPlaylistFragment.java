/*
 * Shows one book's chapters in blocks of 20. From this list the user can play, flip the order,
 * jump between blocks and batch-download chapters, and each row's download state is kept current.
 * The presenter hands the full list to showChapters, which keeps it in chapters, shows the first
 * block and builds the labels for the block selector popup. Scrolling up or down then adds
 * neighbouring blocks taken from that same list. Download state arrives two ways: from stored
 * tasks read out of BookDatabase after each change to the shown rows, and live through
 * onStatusChanged once the DownloadService binding connects. Play and download requests leave
 * through RxBus events or MusicPlayerActivity.start.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.DownloadStatusRequest;
import com.talmedex.tingshushenqi.event.PlayerCommand;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.model.bean.DownloadTask;
import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.model.store.DownloadSettings;
import com.talmedex.tingshushenqi.presenter.ChapterListPresenter;
import com.talmedex.tingshushenqi.presenter.contract.ChapterContract;
import com.talmedex.tingshushenqi.service.DownloadService;
import com.talmedex.tingshushenqi.service.MusicService;
import com.talmedex.tingshushenqi.ui.activity.MusicPlayerActivity;
import com.talmedex.tingshushenqi.ui.activity.SettingActivity;
import com.talmedex.tingshushenqi.ui.adapter.ChapterPlaylistAdapter;
import com.talmedex.tingshushenqi.ui.adapter.ChapterSelectAdapter;
import com.talmedex.tingshushenqi.ui.base.BaseContract;
import com.talmedex.tingshushenqi.ui.base.BaseDetailPageFragment;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.ui.dialog.DownloadFlowDialog;
import com.talmedex.tingshushenqi.utils.NetworkUtils;
import com.talmedex.tingshushenqi.utils.ToastHelper;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;
import com.talmedex.tingshushenqi.widget.PopupDialog;
import com.talmedex.tingshushenqi.widget.refresh.ScrollRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements ChapterContract.View so the presenter can deliver chapters or an error, and
 * DownloadService.StatusListener so the bound service can push progress for single chapters.
 */
public class BookPlaylistFragment extends BaseDetailPageFragment implements ChapterContract.View, DownloadService.StatusListener
{
    @BindView(R.id.bookdetail_download_btn)         LinearLayout            mDownloadBtn;
    @BindView(R.id.bookdetail_last_listen_tips)     LinearLayout            mLastListenTips;
    @BindView(R.id.bookdetail_last_listen_tv)       TextView                mLastListenTv;
    @BindView(R.id.bookdetail_order_btn)            LinearLayout            mOrderBtn;
    @BindView(R.id.bookdetail_order_iv)             ImageView               mOrderIv;
    @BindView(R.id.bookdetail_play_all)             LinearLayout            mPlayAllBtn;
    @BindView(R.id.bookdetail_play_all_iv)          ImageView               mPlayAllIv;
    @BindView(R.id.bookdetail_play_all_tv)          TextView                mPlayAllTv;
    @BindView(R.id.bookdetail_playlist_rv)          ScrollRefreshRecyclerView  mPlaylistRv;
    @BindView(R.id.bookdetail_refresh)              MyRefreshLayout         mRefresh;
    @BindView(R.id.bookdetail_select_btn)           LinearLayout            mSelectBtn;
    private BookBean book;
    private EditText startChapterEt;
    private View batchWhiteSpace;
    private EditText endChapterEt;
    private RelativeLayout batchDownloadBtn;
    private AlertDialog wifiDialog;
    private ChapterPlaylistAdapter playlistAdapter;
    private HistoryRecordBean lastListen;
    private BookDatabase playRecordManager;
    /**
     * Labels for the block selector grid, rebuilt by showChapters: one per full block of 20, plus
     * one for any remainder.
     */
    private List<String>  pageLabels = new ArrayList<>();
    /**
     * The full chapter list from the presenter. The adapter is fed subLists of it, and every
     * paging step slices this list by multiples of 20.
     */
    private List<ChapterBean> chapters = new ArrayList<>();
    /**
     * Count of full 20-chapter blocks, using integer division, so a remainder does not count: 45
     * chapters give 2 and 15 give 0. A value below 1 means the whole list is shown unpaged.
     */
    private int totalPages = 0;
    /**
     * Recomputed from the index of the first or last shown chapter at each pull or load-more, so
     * it follows whatever the adapter currently holds.
     */
    private int currentPage = 0;
    private boolean isDescending = false;
    /**
     * Set by showChapters. When true, a row tap passes the adapter position to the player;
     * otherwise it passes the chapter's own index.
     */
    private boolean isServerPaged = false;
    private boolean statusChangeReady = true;
    /**
     * Taken from the "isClose" argument. When true, a chapter tap sends a play command and
     * finishes the activity instead of opening the player, and play-all finishes the activity when
     * nothing is playing.
     */
    private boolean isClosePage = false;
    private PopupDialog chapterPopup;
    private RecyclerView chapterRecycler;
    private TextView chapterTitleTv;
    private ChapterSelectAdapter chapterPageAdapter;
    private View chapterWhiteSpace;
    private PopupDialog batchDownloadPopup;
    /**
     * Set by the first loop of updateLastListenState when the last-listened chapter is among the
     * shown rows. If it stays false, the second loop searches the full list. The flag is cleared
     * again after being read.
     */
    private boolean lastListenMatched = false;
    /**
     * Null until onServiceConnected runs. Every use checks for null, so the code above must handle
     * the window before the asynchronous bind completes.
     */
    private DownloadService.TaskManager downloadBinder;
    private ServiceConnection serviceConnection;
    private DownloadSettings downloadSettings;
    private DownloadFlowDialog flowDialog;

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return createPresenter();
    }

    /**
     * Packs the book and the close flag under the keys that readArguments reads back.
     */
    public static BookPlaylistFragment newInstance(BookBean bookBean, boolean isClose) {
        Bundle args = new Bundle();
        args.putParcelable("bookBean", bookBean);
        args.putBoolean("isClose", isClose);
        BookPlaylistFragment fragment = new BookPlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_book_playlist;
    }

    protected ChapterContract.Presenter createPresenter()
    {
        return new ChapterListPresenter();
    }

    @Override
    protected void readArguments(Bundle bundle)
    {
        super.readArguments(bundle);
        // The arguments must carry "bookBean": initView calls book.getId() right away, and almost
        // every listener uses book.
        this.playRecordManager = BookDatabase.getInstance();
        downloadSettings = DownloadSettings.getInstance();
        book = getArguments()
                .getParcelable("bookBean");
        isClosePage = getArguments()
                .getBoolean("isClose");

    }

    @Override
    protected void initView(Bundle bundle)
    {
        super.initView(bundle);
        // Loading shows until showChapters calls showFinish, or until showError switches to
        // the error state.
        mRefresh.showLoading();
        bindDownloadService();

        // Must run before initListener, which attaches listeners to chapterPageAdapter,
        // chapterTitleTv, chapterWhiteSpace, batchDownloadBtn and batchWhiteSpace, all created
        // here.
        initPopupWindows();
        //章节播放列表
        this.playlistAdapter = new ChapterPlaylistAdapter();
        mPlaylistRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mPlaylistRv.setAdapter(this.playlistAdapter);

        ((ChapterContract.Presenter) presenter).fetchChapters(book.getId(), book.getTitle());
    }

    private void bindDownloadService() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                downloadBinder = (DownloadService.TaskManager) service;
                // Download progress reaches this fragment through onStatusChanged once this
                // listener is set.
                downloadBinder.setStatusListener(BookPlaylistFragment.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // Binding is asynchronous, and BIND_AUTO_CREATE starts the service if it is not running.
        // onDestroy releases this same connection.
        getActivity().bindService(new Intent(getActivity(), DownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initPopupWindows()
    {
        View  pop  = LayoutInflater.from(getContext())
                .inflate(R.layout.pop_window_change_chapter, null);
        this.chapterRecycler = pop.findViewById(R.id.pop_change_chapter_rv);
        this.chapterWhiteSpace = pop.findViewById(R.id.pop_chapter_white_space);
        this.chapterTitleTv = pop.findViewById(R.id.pop_change_chapter_tv);
        this.chapterPageAdapter = new ChapterSelectAdapter();
        // The block selector shows its labels four per row.
        this.chapterRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        this.chapterRecycler.setAdapter(this.chapterPageAdapter);
        this.chapterPopup = new PopupDialog(getActivity(), pop);
        this.chapterPopup.setContentView(pop);

        View batchPop = LayoutInflater.from(getContext())
                                      .inflate(R.layout.pop_window_batch_download, null);
        this.startChapterEt = batchPop.findViewById(R.id.pop_star_chapter_et);
        this.endChapterEt = batchPop.findViewById(R.id.pop_end_chapter_et);
        this.batchDownloadBtn = batchPop.findViewById(R.id.pop_download_btn);
        this.batchWhiteSpace = batchPop.findViewById(R.id.pop_white_space);
        this.batchDownloadPopup = new PopupDialog(getActivity(), batchPop);
        this.batchDownloadPopup.setContentView(batchPop);


    }

    @Override
    protected void initListener()
    {
        super.initListener();
        // Tapping reload in the error state repeats the same fetch as initView, and the
        // presenter's answer comes back through showChapters or showError.
        this.mRefresh.setOnReloadingListener(new MyRefreshLayout.OnReloadingListener()
        {
            @Override
            public void onReload()
            {
                ((ChapterContract.Presenter) BookPlaylistFragment.this.presenter).fetchChapters(BookPlaylistFragment.this.book.getId(), BookPlaylistFragment.this.book.getTitle());
            }
        });
        // The playing book is recognised by cover URL. If MusicService's current cover equals this
        // book's cover, the tap posts a pause command; otherwise playAll starts this book. When
        // nothing plays and the page was opened with isClose, the tap just closes the activity.
        this.mPlayAllBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                //如果正在播放
                if (MusicService.isPlaying) {
                    //如果是正在播放的书和本书是同一本书
                    if ((MusicService.currentCoverUrl != null) && (BookPlaylistFragment.this.book.getCover() != null) && (MusicService.currentCoverUrl.equals(BookPlaylistFragment.this.book.getCover()))) {
                        //暂停播放
                       PlayerCommand holder = new PlayerCommand();
                        //  1 跳转到选择的章节播放  2 暂停播放
                        holder.setCommand(2);
                        RxBus.getInstance().post(holder);
                    } else {
                        //否则，播放这本书
                        BookPlaylistFragment.this.playAll();
                    }
                } else if (isClosePage) {
                    getActivity().finish();
                }else {
                    //如果没有播放
                    BookPlaylistFragment.this.playAll();
                }

            }
        });
        this.mOrderBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Toggles between ascending and descending order and swaps the icon. Either way
                // the adapter is refilled from chapters, so rows added by scrolling are dropped.
                if (BookPlaylistFragment.this.isDescending)
                {
                    Map<String,String> value = new HashMap<>();
                    value.put("type", "正叙");
                    MobclickAgent.onEvent(getContext(), "tableofContents", value);

                    BookPlaylistFragment.this.isDescending = false;
                    BookPlaylistFragment.this.mOrderIv.setBackgroundResource(R.drawable.ic_bookdetail_flashback);
                    //如果章节列表没有分页，直接对之进行复序
                    if (BookPlaylistFragment.this.totalPages < 1)
                    {
                       BookPlaylistFragment.this.playlistAdapter.refreshItems(BookPlaylistFragment.this.chapters);
                    } else
                    {
                        // Back to ascending, a paged list restarts from the first block of 20, not
                        // from whichever block was showing.
                        BookPlaylistFragment.this.playlistAdapter.refreshItems(chapters.subList(0, 20));
                    }

                } else
                {
                    Map<String,String> value = new HashMap<>();
                    value.put("type", "倒叙");
                    MobclickAgent.onEvent(getContext(), "tableofContents", value);
                    BookPlaylistFragment.this.isDescending = true;
                    BookPlaylistFragment.this.mOrderIv.setBackgroundResource(R.drawable.ic_positive_sequence);
                    //如果章节列表没有分页，直接对之进行倒序
                    if (BookPlaylistFragment.this.totalPages < 1)
                    {
                       BookPlaylistFragment.this.playlistAdapter.clear();
                        // Unpaged lists are shown reversed in full by adding from the last chapter
                        // to the first.
                        for (int i = chapters.size() - 1; i >= 0; i--)
                        {
                           BookPlaylistFragment.this.playlistAdapter.addItem(chapters.get(i));
                        }

                    } else
                    {
                        // Descending shows the tail reversed. A remainder under 10 is merged with
                        // the last full block. With 45 chapters, totalPages is 2 and 45 - 40 = 5,
                        // so subList(20, 45) gives 25 rows. With 58 chapters the remainder is 18,
                        // so subList(40, 58) gives 18 rows. With 40 chapters the remainder is 0,
                        // so the last full block (20, 40) is shown.
                        List<ChapterBean> chapterBeanList;
                        //如果最后一页章节数量少于10，附加到前一页
                        if (chapters.size()  - totalPages * 20 < 10)
                        {
                            chapterBeanList = chapters.subList((totalPages - 1) * 20, chapters.size());
                        }else
                        {
                            chapterBeanList = chapters.subList(totalPages * 20, chapters.size());
                        }

                        BookPlaylistFragment.this.playlistAdapter.clear();
                        for (int i = chapterBeanList.size() - 1; i >= 0; i--)
                        {
                            BookPlaylistFragment.this.playlistAdapter.addItem(chapterBeanList.get(i));
                        }

                    }
                }
            }
        });
        chapterPageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // Slicing is used only when there are at least 40 chapters; below that the whole
                // list is shown. The last label takes everything from its block start to the end.
                // With 45 chapters, position 2 gives subList(40, 45) and position 1 gives
                // subList(20, 40). Order is always ascending here, whatever isDescending says.
                if ((chapters.size() / 20) > 1)
                {
                    if (chapterPageAdapter.getItemCount() - 1 == position)
                    {
                        playlistAdapter.refreshItems(chapters.subList(position * 20, chapters.size()));
                    }else
                    {
                        playlistAdapter.refreshItems(chapters.subList(position * 20, (position + 1) * 20));
                    }
                }else
                {
                    playlistAdapter.refreshItems(chapters);
                }

                chapterPopup.dismiss();
            }
        });
        mSelectBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Map<String,String> value = new HashMap<>();
                value.put("type", "选集");
                MobclickAgent.onEvent(getContext(), "tableofContents", value);

                if (chapterPopup != null) {
                    chapterPopup.showAsDropDown(mSelectBtn);
                }


            }
        });
        chapterTitleTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The popup title doubles as a retry: with a network it refetches the chapter
                // list, and the popup closes either way.
                if (NetworkUtils.isConnected())
                {
                    ((ChapterContract.Presenter) presenter).fetchChapters(book.getId(), book.getTitle());
                } else
                {
                    ToastHelper.show("无可用网络，请检查网络状态");
                }

                if (chapterPopup != null)
                {
                    chapterPopup.dismiss();
                }

            }
        });
        chapterWhiteSpace.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (chapterPopup != null)
                {
                    chapterPopup.dismiss();
                }
            }
        });

        mDownloadBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                            Map<String,String> value = new HashMap<>();
                            value.put("type", "批量下载");
                            MobclickAgent.onEvent(getContext(), "tableofContents", value);
                if (!NetworkUtils.isConnected()) {
                    ToastHelper.show("无可用网络，请检查网络状态");
                } else {
                    // With wifi-only set, the range popup opens only on wifi. Otherwise a dialog
                    // offers a way to the settings screen and starts no download.
                    if (downloadSettings.isWifiOnly()) {
                        if (NetworkUtils.isWifi(getContext())) {
                            if (batchDownloadPopup != null) {
                                batchDownloadPopup.setFocusable(true);
                                batchDownloadPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                batchDownloadPopup.showAsDropDown(mDownloadBtn);
                                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                // The popup is made focusable with resize input mode so the range
                                // fields can take the keyboard, which is then toggled open.
                                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }

                        } else {
                            wifiDialog = new AlertDialog.Builder(getContext())
                                    .setMessage("当前无wifi，您已设置仅使用wifi下载，如需继续下载，请修改您的下载设置。")
                                    .setPositiveButton("重试", (dialog, which) -> {
                                                SettingActivity.start(getContext());
                                                dialog.dismiss();
                                            }

                                    ).setNegativeButton("暂不修改", (dialog, which) -> dialog.dismiss())
                                    .create();
                            wifiDialog.show();
                        }
                    } else {
                        if (downloadSettings.isMobileDownload()) {
                            // The mobile-data flag is cleared before the dialog shows, so the next
                            // tap goes straight to the popup without asking again. Cancelling does
                            // nothing more.
                            downloadSettings.setMobileDownload(false);
                            flowDialog = new DownloadFlowDialog(getContext());
                            flowDialog.setListener(new DownloadFlowDialog.ActionListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {
                                    if (batchDownloadPopup != null) {
                                        batchDownloadPopup.setFocusable(true);
                                        batchDownloadPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                        batchDownloadPopup.showAsDropDown(mDownloadBtn);
                                        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                    }
                                }
                            });
                            flowDialog.show();
                        } else {
                            if (batchDownloadPopup != null) {
                                batchDownloadPopup.setFocusable(true);
                                batchDownloadPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                batchDownloadPopup.showAsDropDown(mDownloadBtn);
                                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    }
                }
            }
        });
        batchDownloadBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads a 1-based, inclusive chapter range. Empty fields stop with a toast before
                // any parsing.
                String startStr = startChapterEt.getText().toString();
                String endStr   = endChapterEt.getText().toString();
                if ((startStr.equals("")) || (endStr.equals("")))
                {
                    ToastHelper.show("请输入要下载的章节");
                    return;
                }

                // Input that does not parse as an int, such as a number too large for one, is
                // taken as no input.
                int startIndex;
                int endIndex;
                try {
                    startIndex = Integer.parseInt(startStr);
                    endIndex = Integer.parseInt(endStr);
                } catch (NumberFormatException e) {
                    ToastHelper.show("请输入要下载的章节");
                    return;
                }
                if (startIndex < 1)
                {
                    ToastHelper.show("开始章节不能小于1");
                    return;
                }

                // Accepts only start <= end <= chapters.size(), with at most 30 chapters per
                // batch. For example, start 5 and end 34 gives 34 - 5 + 1 = 30, which is accepted
                // and sliced as subList(4, 34). Start 5 and end 35 gives 31 and is refused.
                if (endIndex > startIndex - 1) {
                    if (endIndex > chapters.size()) {
                        ToastHelper.show("结束章节不能大于总章节");
                        return;
                    } else {
                        int countDifference = endIndex - startIndex + 1;
                        if (countDifference > 30) {
                            ToastHelper.show("批量下载一次只能最多30章");
                            return;
                        } else {
                            if (downloadBinder != null) {
                                List<DownloadTask> allTasks = downloadBinder.getTasks();
                                // With the service connected, the batch is refused once the
                                // existing queue holds more than 40 tasks. Each chapter becomes a
                                // DownloadTask posted on RxBus; this fragment does not enqueue
                                // anything itself.
                                if (allTasks.size() <= 40) {
                                    for (ChapterBean chapterBean : chapters.subList(startIndex - 1, endIndex)) {
                                        DownloadTask task = new DownloadTask();
                                        task.setTaskId(chapterBean.getChapterId());
                                        task.setBookName(chapterBean.getBookName());
                                        task.setChapterName(chapterBean.getTitle());
                                        task.setUrl(chapterBean.getUrl());
                                        task.setIndex(chapterBean.getIndex());
                                        task.setBookId(chapterBean.getBookId());
                                        task.setCoverUrl(chapterBean.getCoverUrl());
                                        task.setDuration(chapterBean.getDuration());
                                        RxBus.getInstance().post(task);
                                    }
                                    batchDownloadPopup.dismiss();
                                } else {
                                    ToastHelper.show("添加的太多啦！请先等待下载队列中的章节下载完成");
                                    return;
                                }
                            } else {
                                // Before the service connects there is no queue to count, so the
                                // batch is posted without the 40-task check.
                                for (ChapterBean chapterBean : chapters.subList(startIndex - 1, endIndex)) {
                                    DownloadTask task = new DownloadTask();
                                    task.setTaskId(chapterBean.getChapterId());
                                    task.setBookName(chapterBean.getBookName());
                                    task.setChapterName(chapterBean.getTitle());
                                    task.setUrl(chapterBean.getUrl());
                                    task.setIndex(chapterBean.getIndex());
                                    task.setBookId(chapterBean.getBookId());
                                    task.setCoverUrl(chapterBean.getCoverUrl());
                                    task.setDuration(chapterBean.getDuration());
                                    RxBus.getInstance().post(task);
                                }
                                batchDownloadPopup.dismiss();
                            }
                        }
                    }
                } else
                {
                    ToastHelper.show("结束章节不能小于开始章节");
                    return;
                }

            }
        });
        batchWhiteSpace.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (batchDownloadPopup != null) {
                    batchDownloadPopup.dismiss();
                }

            }
        });
        this.mPlaylistRv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            public void onRefresh()
            {
                // With no rows there is nothing to page from, so the spinner is simply stopped.
                if (BookPlaylistFragment.this.playlistAdapter.getItemCount() == 0)
                {
                    BookPlaylistFragment.this.mPlaylistRv.setRefreshing(false);
                } else {
                    int firstIndex = BookPlaylistFragment.this.playlistAdapter.getItem(0).getIndex();
                    // The block is worked out from the first shown chapter's index. If indexes run
                    // from 0 in list order, a first row with index 20 gives block 1.
                    BookPlaylistFragment.this.currentPage = (firstIndex / 20);
                    if (BookPlaylistFragment.this.isDescending) {
                        // In descending order, the pull adds reversed chapters to the end of the
                        // list: the tail when at the last block (unless the last chapter already
                        // heads the list), or else the block currentPage.
                        if (BookPlaylistFragment.this.currentPage == BookPlaylistFragment.this.totalPages) {
                            int firstShownIndex = BookPlaylistFragment.this.playlistAdapter.getItem(0).getIndex();
                            if (firstShownIndex != chapters.get(chapters.size() - 1).getIndex()) {
                                List<ChapterBean> localPage = chapters.subList(BookPlaylistFragment.this.currentPage * 20, chapters.size());
                                for (int i = localPage.size() - 1; i >= 0; i--)
                                {
                                    BookPlaylistFragment.this.playlistAdapter.addItem(localPage.get(i));
                                }

                            } else {
                                ToastHelper.show("已经到最后章节啦");
                            }

                        }else {
                            if (BookPlaylistFragment.this.currentPage < BookPlaylistFragment.this.totalPages)
                            {
                                List<ChapterBean> localPage = chapters.subList(BookPlaylistFragment.this.currentPage * 20, (currentPage + 1) * 20);

                                for (int i = localPage.size() - 1; i >= 0; i--)
                                {
                                    BookPlaylistFragment.this.playlistAdapter.addItem(localPage.get(i));
                                }
                            }
                        }
                    } else if (BookPlaylistFragment.this.currentPage > 0)
                    {
                        // In ascending order, the pull prepends the previous block. Inserting at 0
                        // from its last chapter to its first keeps ascending order: with block 1
                        // showing, subList(0, 20) is inserted from chapter 19 down to 0.
                        List<ChapterBean> localPage = chapters.subList((BookPlaylistFragment.this.currentPage - 1) * 20, BookPlaylistFragment.this.currentPage * 20);
                        for (int i = localPage.size(); i > 0; i--)
                        {
                            BookPlaylistFragment.this.playlistAdapter.insertItem(0, localPage.get(i - 1));
                        }

                    } else
                    {
                        ToastHelper.show("到顶部了");
                    }

                    //更新下载状态
                    List<ChapterBean> localChapters = BookPlaylistFragment.this.playlistAdapter.getItems();
                    // Copies status, size and progress from this book's stored tasks onto the
                    // matching shown rows, matched by chapter index. Rows with no stored task keep
                    // their values.
                    List<DownloadTask> tasks = BookPlaylistFragment.this.playRecordManager.getDownloadTasks();
                    Iterator<DownloadTask> iter = tasks.iterator();
                    while (iter.hasNext())
                    {
                        DownloadTask task = iter.next();
                        if (task.getBookId().equals(book.getId())) {
                            for(int i = 0; i < localChapters.size(); i++) {
                                ChapterBean chapterBean = localChapters.get(i);
                                if (chapterBean.getIndex() == task.getIndex()) {
                                    chapterBean.setDownloadStatus(task.getStatus());
                                    chapterBean.setTotalSize(task.getFileSize());
                                    chapterBean.setCurrentSize(task.getProgress());
                                    BookPlaylistFragment.this.playlistAdapter.notifyItemChanged(i);
                                }
                            }
                        }

                    }

                    // Runs on every path with rows present, so the refresh spinner always stops.
                    BookPlaylistFragment.this.mPlaylistRv.setRefreshing(false);
                }
            }
        });
      this.mPlaylistRv.setOnLoadMoreListener(new ScrollRefreshRecyclerView.OnLoadMoreListener() {
         @Override
         public void onLoadMore() {

            // Lists of 20 chapters or fewer fit in a single block, so there is nothing more to
            // load.
            if ((chapters == null) || (chapters.size() < 20 + 1))
            {
               return;
            }

             int lastPosition = playlistAdapter.getItemCount() - 1;
             int lastIndex = playlistAdapter.getItem(lastPosition).getIndex();
            // The block after the last shown row. If indexes run from 0 in list order, a last
            // index of 19 gives (19 + 1) / 20 = 1.
            currentPage = ((lastIndex + 1) / 20 );
            if (isDescending) {

               // Descending load-more appends the block below, reversed. For example, with 45
               // chapters and the tail ending at index 20, the result is (20 + 1) / 20 = 1, so
               // block 0, subList(0, 20), is appended from chapter 19 down to 0.
               if (currentPage > 0) {
                  List<ChapterBean> localPage = chapters
                          .subList((currentPage - 1) * 20, currentPage  * 20);
                  for (int i = localPage.size() - 1; i >= 0; i--) {
                     playlistAdapter.addItem(localPage.get(i));
                  }
               } else {
                  ToastHelper.show("到顶部了");
               }
            } else {
               // Ascending load-more appends the next full block while one remains. At totalPages
               // it appends the remainder unless the last chapter is already shown.
               if (currentPage < totalPages)
               {
                  List<ChapterBean> localPage = chapters.subList(currentPage  * 20, (currentPage + 1)  * 20);

                  for (int i = 0; i < localPage.size(); ++i) {
                     playlistAdapter.addItem(localPage.get(i));
                  }
               } else if (currentPage == totalPages) {
                  int lastShownIndex = playlistAdapter.getItem(playlistAdapter.getItemCount() - 1).getIndex();
                  if (lastShownIndex != chapters.get(chapters.size() - 1).getIndex()) {
                     List<ChapterBean> localPage = chapters.subList(currentPage  * 20, chapters.size());
                     for (int i = 0; i < localPage.size(); i++) {
                        playlistAdapter.addItem(localPage.get(i));
                     }
                  } else {
                     // The end-of-list toast is skipped for short lists whose last shown index is
                     // 20 or less.
                     if (lastShownIndex > 20) {
                        ToastHelper.show("已经到末尾了");
                     }
                  }
               } else {
                  ToastHelper.show("已经到末尾了");
               }
            }

            //更新下载状态
            List<ChapterBean> localChapters = playlistAdapter.getItems();
            // Refreshes download state for the rows just appended, in the same way as the
            // pull-to-refresh path.
            List<DownloadTask> tasks = playRecordManager.getDownloadTasks();
            Iterator<DownloadTask> iter = tasks.iterator();
            while (iter.hasNext())
            {
               DownloadTask task = iter.next();
               if (task.getBookId().equals(book.getId())) {
                  for(int i = 0; i < localChapters.size(); i++) {
                     ChapterBean chapterBean = localChapters.get(i);
                     if (chapterBean.getIndex() == task.getIndex()) {
                        chapterBean.setDownloadStatus(task.getStatus());
                        chapterBean.setTotalSize(task.getFileSize());
                        chapterBean.setCurrentSize(task.getProgress());
                        playlistAdapter.notifyItemChanged(i);
                     }
                  }
               }

            }
         }
      });
        playlistAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(final View view, int position)
            {
                // The download listener is detached before leaving for the player.
                // registerDownloadCallback reattaches it. Before the service connects there is
                // none to detach.
                if (downloadBinder != null) downloadBinder.setStatusListener(null);
                // Opened from the player: a play command with the chapter's index is posted on
                // RxBus, and the activity finishes without opening a new player.
                if (isClosePage) {
                    PlayerCommand data = new PlayerCommand();
                    data.setCommand(1);
                    data.setChapterIndex(playlistAdapter.getItem(position).getIndex());
                    RxBus.getInstance().post(data);
                    getActivity().finish();
                } else {
                    // Server-paged lists pass the adapter position. Otherwise the chapter's own
                    // index is passed, so a descending or scrolled view still starts the chapter
                    // that was tapped.
                    if (isServerPaged) {
                        MusicPlayerActivity.start(getActivity(), book, chapters, position, true, book.getId());
                    } else {
                        ChapterBean chapterBean = playlistAdapter.getItem(position);
                        MusicPlayerActivity.start(getActivity(), book, chapters, chapterBean.getIndex(), true, book.getId());
                    }

                    // Slides the player in from the bottom.
                    getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_current);
                }

            }
        });
    }

    @Override
    protected void subscribeEvents()
    {
        super.subscribeEvents();
        // Row download buttons arrive as DownloadStatusRequest events and are handled on the main
        // thread. The subscription is registered through addDisposable.
        addDisposable(RxBus.getInstance().observe(DownloadStatusRequest.class)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(downloadState -> {
                                //刷新列表
                                if (downloadState.getStatus() == 1) {
                                    // Status 1 only redraws the rows and needs no service.
                                    playlistAdapter.notifyDataSetChanged();
                                } else if (downloadBinder != null) {
                                    // Before the service connects a status change is dropped.
                                    // statusChangeReady lets only one status change run at a time.
                                    // It reopens from the boolean returned by changeTaskStatus, or
                                    // directly when there is no network or the flow dialog is
                                    // cancelled. Taps that arrive while it is closed only show a
                                    // toast.
                                    if (statusChangeReady) {
                                        statusChangeReady = false;
                                        if (downloadState.getStatus() == 2) {
                                            // Request status 2 is forwarded to the service as task
                                            // status 3 for the given book and chapter index.
                                            statusChangeReady = downloadBinder.changeTaskStatus(downloadState.getBookId(), downloadState.getChapterIndex(), 3);

                                        } else if (downloadState.getStatus() == 3) { // 立即下载
                                            if (!NetworkUtils.isConnected()) {
                                                ToastHelper.show("没有连接网络!");
                                                statusChangeReady = true;
                                            } else {
                                                // Request status 3 is forwarded as task status 2.
                                                // When wifi-only is set and the device is off wifi,
                                                // the user must confirm in the flow dialog first.
                                                if (DownloadSettings.getInstance().isWifiOnly()) { // 仅WIFI下载打开

                                                    if (NetworkUtils.isWifi(getContext())) { // 使用WiFi
                                                        statusChangeReady = downloadBinder.changeTaskStatus(downloadState.getBookId(), downloadState.getChapterIndex(), 2);
                                                    } else { // 移动流量
                                                        flowDialog = new DownloadFlowDialog(getContext());
                                                        flowDialog.setListener(new DownloadFlowDialog.ActionListener() {
                                                            @Override
                                                            public void onCancel() {
                                                                statusChangeReady = true;
                                                            }

                                                            @Override
                                                            public void onConfirm() {
                                                                statusChangeReady = downloadBinder.changeTaskStatus(downloadState.getBookId(), downloadState.getChapterIndex(), 2);
                                                            }
                                                        });
                                                        flowDialog.show();
                                                    }
                                                } else {
                                                    statusChangeReady = downloadBinder.changeTaskStatus(downloadState.getBookId(), downloadState.getChapterIndex(), 2);
                                                }

                                            }
                                        }
                                    } else {
                                        ToastHelper.show("点击太快了，慢一点儿…");
                                    }
                                }
                        })
        );
    }

    /**
     * Detaches this fragment from live download progress. registerDownloadCallback reattaches it.
     */
    public void clearDownloadCallback() {
        if (downloadBinder != null) {
            downloadBinder.setStatusListener(null);
        }
    }


    /**
     * Loads the block holding the last-listened chapter when there are at least 40 chapters, then
     * scrolls to that chapter's row.
     */
    public void scrollToLastListen() {
        if (lastListen != null) {
            if ((chapters.size() / 20) > 1) {
                int currentPage = lastListen.getChapterIndex() / 20;
                // A block that reaches past the last chapter is taken to the end. With 45 chapters
                // and index 42, block 2 gives 60 > 44, so subList(40, 45) is used. Index 25 gives
                // block 1 and 40 > 44 is false, so subList(20, 40) is used.
                if ((currentPage + 1) * 20 > chapters.size() - 1) {
                    playlistAdapter.refreshItems(chapters.subList(currentPage * 20, chapters.size()));
                } else {
                    playlistAdapter.refreshItems(chapters.subList(currentPage * 20, (currentPage + 1) * 20));
                }
            }

            // The row is found by chapter id. The loop does not stop at a match, so a later
            // duplicate id decides the position.
            for (int i = 0; i < playlistAdapter.getItemCount(); i++) {
                if (playlistAdapter.getItem(i).getChapterId().equals(lastListen.getChapterId())) {
                    mPlaylistRv.scrollToPosition(i);
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the binding made in bindDownloadService.
        getActivity().unbindService(serviceConnection);
    }
    public void updateLastListenState() {
        if ((book == null) || (book.getId() == null)) {
            return;
        }
        // Reads the stored history for this book. With no record, the play button falls back to
        // the play-all label.
        lastListen = playRecordManager.getHistoryRecord(book.getId());
        if (lastListen != null) {
            mLastListenTips.setVisibility(View.GONE);
            // Marks the last-listened and playing flags on the shown rows. The tip bar stays
            // hidden unless one of them matches.
            for (ChapterBean chapterBean : playlistAdapter.getItems()) {
                if (chapterBean.getChapterId().equals(lastListen.getChapterId())) {
                    chapterBean.setLastListened(true);
                    mPlayAllIv.setBackgroundResource(R.drawable.ic_bookdetail_play_all);
                    mPlayAllTv.setText("继续播放");
                    lastListenMatched = true;
                    mLastListenTv.setText(book.getTitle() + " " + chapterBean.getTitle());
                    mLastListenTips.setVisibility(View.VISIBLE);
                } else {
                    chapterBean.setLastListened(false);
                }
                if (chapterBean.getChapterId().equals(MusicService.currentChapterId)) {
                    if (MusicService.isPlaying) {
                        chapterBean.setPlaying(true);
                    } else {
                        chapterBean.setPlaying(false);
                    }
                }
            }
            playlistAdapter.notifyDataSetChanged();

            if (lastListenMatched) {
                lastListenMatched = false;
            } else {
                // The last-listened chapter is not shown, so the flags are set on the full list
                // instead and the tip bar is filled from there.
                for (ChapterBean chapterBean : chapters) {
                    if (chapterBean.getChapterId().equals(lastListen.getChapterId())) {
                        chapterBean.setLastListened(true);
                        mLastListenTv.setText(book.getTitle() + " " + chapterBean.getTitle());
                        mPlayAllIv.setBackgroundResource(R.drawable.ic_bookdetail_play_all);
                        mLastListenTips.setVisibility(View.VISIBLE);
                        mPlayAllTv.setText("继续播放");
                    } else {
                        chapterBean.setLastListened(false);
                    }
                    if (chapterBean.getChapterId().equals(MusicService.currentChapterId)) {
                        if (MusicService.isPlaying) {
                            chapterBean.setPlaying(true);
                        } else {
                            chapterBean.setPlaying(false);
                        }
                    }
                }
            }
        } else {
            mPlayAllIv.setBackgroundResource(R.drawable.ic_bookdetail_play_all);
            mPlayAllTv.setText("全部播放");
        }
        // The pause label wins over both labels above, but only while MusicService is playing a
        // book whose cover URL equals this book's.
        if ((MusicService.currentCoverUrl != null) && (!MusicService.currentCoverUrl.equals(""))) {
            if (MusicService.isPlaying) {
                if (MusicService.currentCoverUrl.equals(book.getCover())) {
                    mPlayAllIv.setBackgroundResource(R.drawable.ic_bookdetail_puse_all);
                    mPlayAllTv.setText("暂停播放");
                }
            }
        }
    }

    /**
     * Restores live progress after the player screen returns. Without it, onStatusChanged stays
     * silent, because row taps and playAll detach the listener.
     */
    public void registerDownloadCallback() {
        if (downloadBinder != null) {
            downloadBinder.setStatusListener(this);
        }
    }
    @Override
    public View getScrollView()
    {
      // Hands the base page the inner RecyclerView for scroll coordination.
      return this.mPlaylistRv.getRecyclerView();
    }

    @Override
    public void showError()
    {
        // Switches to the error state, where the reload listener can retry, and stops both scroll
        // spinners.
        this.mRefresh.showError();
        this.mPlaylistRv.finishRefresh();
        this.mPlaylistRv.finishLoadMore();
    }

    @Override
    public void onLoadStart() {}

    @Override
    public void showChapters(List<ChapterBean> chapterList,boolean isServerPaged)
    {
        // Replaces the chapter list and resets the view to the first block, or to all chapters
        // when there are fewer than 20.
        this.isServerPaged = isServerPaged;
        chapters = chapterList;
        // 每页20章
        this.totalPages = (chapters.size() / 20);
        // For example, 45 chapters give totalPages 2, so chapters 0 to 19 are shown; 15 chapters
        // give 0, so all 15 are shown.
        if (this.totalPages < 1) {
            playlistAdapter.refreshItems(chapters);
        }else {
            playlistAdapter.refreshItems(chapters.subList(0, 20));
        }

        this.totalPages = (chapters.size() / 20);
        // Labels are 1-based and inclusive. 45 chapters give "1～20", "21～40" and "41～45"; 40
        // chapters give only the first two; 15 give "1～15".
        this.pageLabels.clear();
        if (this.totalPages < 1) {
            this.pageLabels.add( "1～" + chapters.size());
        }else {
            for (int i = 1; i <= totalPages; i++) {
                pageLabels.add(1 + (i - 1) * 20 + "～" +  i * 20 );
            }

            if ( (chapters.size() % 20) != 0 )
            {
                pageLabels.add(1 + totalPages * 20 + "～" + chapters.size());
            }

        }

        chapterPageAdapter.refreshItems(pageLabels);
        // Runs after the adapter is refilled, so the last-listen marks apply to the rows just
        // shown.
        updateLastListenState();

        //更新下载状态
        List<ChapterBean> localChapters = playlistAdapter.getItems();
        // Stored tasks can predate this screen, so their state is copied onto the freshly shown
        // rows.
        List<DownloadTask> tasks = playRecordManager.getDownloadTasks();
        Iterator<DownloadTask> iter = tasks.iterator();
        while (iter.hasNext())
        {
            DownloadTask task = iter.next();
            if (task.getBookId().equals(book.getId())) {
                for(int i = 0; i < localChapters.size(); i++) {
                    ChapterBean chapterBean = localChapters.get(i);
                    if (chapterBean.getIndex() == task.getIndex()) {
                        chapterBean.setDownloadStatus(task.getStatus());
                        chapterBean.setTotalSize(task.getFileSize());
                        chapterBean.setCurrentSize(task.getProgress());
                        playlistAdapter.notifyItemChanged(i);
                    }
                }
            }

        }
        // Ends the loading state that initView started.
        mRefresh.showFinish();
    }

    private void playAll()
    {
        // With an empty list it only shows a toast. Otherwise it detaches live progress, as a row
        // tap does, before opening the player.
        if (chapters.size() != 0) {
            if (downloadBinder != null) downloadBinder.setStatusListener(null);
            HistoryRecordBean record = this.playRecordManager.getHistoryRecord(BookPlaylistFragment.this.book.getId());
            if (record != null)
            {
                boolean recordFound = false;

                // Resumes at the recorded chapter only if some chapter carries that index;
                // otherwise playback starts at 0.
                for(ChapterBean chapterBean : chapters) {
                    if (chapterBean.getIndex() == record.getChapterIndex()) {
                        recordFound = true;
                    }
                }

                if (recordFound) {
                    MusicPlayerActivity.start(getActivity(), this.book, chapters, record.getChapterIndex(), true, BookPlaylistFragment.this.book.getId());
                } else
                {
                    MusicPlayerActivity.start(getActivity(), this.book, chapters, 0, true, BookPlaylistFragment.this.book.getId());
                }

                Map<String,String> value = new HashMap<>();
                value.put("type", "全部播放");
                MobclickAgent.onEvent(getContext(), "tableofContents", value);

            } else
            {
                MusicPlayerActivity.start(getActivity(), this.book, chapters, 0, true, BookPlaylistFragment.this.book.getId());
                Map<String,String> value = new HashMap<>();
                value.put("type", "继续播放");
                MobclickAgent.onEvent(getContext(), "tableofContents", value);
            }
        }else {
            ToastHelper.show("没有章节可以播放");
        }
    }

    @Override
    public void onStatusListChanged(List<DownloadTask> list) {

    }

    @Override
    public void onStatusChanged(String bookId, int id, int downloadStatus, int total, int current) {
        // Live progress from the service. Only rows of this book that are currently shown and
        // whose index matches are updated. Rows outside the shown blocks pick up their state from
        // stored tasks when they are loaded.
        if (bookId.equals(book.getId())) {
            List<ChapterBean> localChapters = playlistAdapter.getItems();
            for(int i = 0; i < localChapters.size(); i++) {
                ChapterBean chapterBean = localChapters.get(i);
                if (chapterBean.getIndex() == id) {
                    chapterBean.setDownloadStatus(downloadStatus);
                    chapterBean.setTotalSize(total);
                    chapterBean.setCurrentSize(current);
                    playlistAdapter.notifyItemChanged(i);
                }
            }
        }
    }
}
