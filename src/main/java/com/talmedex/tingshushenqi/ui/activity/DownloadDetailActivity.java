/*
 * Lists the chapters of one book whose audio files are on disk, opens the player on a tapped
 * chapter, and lets the user delete all of the book's downloads. The book arrives as a Parcelable
 * intent extra that start writes and initData reads. initView then loads the list from
 * BookDatabase, so initData must run first. Deletion posts a ListChangeEvent with code 7 on RxBus,
 * and this activity's own subscription to that event reloads the list, so the refresh travels
 * through the bus instead of being called directly. onResume and onPause time the visit for
 * PageAccessLog.
 */
package com.talmedex.tingshushenqi.ui.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.ListChangeEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.ui.adapter.DownloadChapterAdapter;
import com.talmedex.tingshushenqi.ui.base.BaseActivity;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.ui.dialog.DownloadDelDialog;
import com.talmedex.tingshushenqi.utils.ClickUtils;
import com.talmedex.tingshushenqi.utils.DownloadFileUtils;
import com.talmedex.tingshushenqi.utils.PageAccessLog;
import com.talmedex.tingshushenqi.utils.ToastHelper;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadDetailActivity extends BaseActivity {

    /**
     * Shared key for writing and reading the BookBean extra; start and initData must use the same
     * string.
     */
    private static String extraBookBeanKey = "extra_book_bean";

    private DownloadChapterAdapter chapterAdapter;
    private BookDatabase downloadManager;
    private BookBean book;
    @BindView(R.id.download_back_btn)
    ImageView mBackBtn;
    @BindView(R.id.download_chapter_rv)
    RecyclerView mChapterRv;
    @BindView(R.id.download_del_all)
    LinearLayout mDelAll;
    @BindView(R.id.download_more_btn)
    LinearLayout mDownloadMore;
    @BindView(R.id.download_chapter_num)
    TextView mDownloadNum;
    @BindView(R.id.download_refresh)
    MyRefreshLayout mRefresh;

    /**
     * 章节数据
     */
    private List<ChapterBean> chapters = new ArrayList<>();

    private DownloadDelDialog downloadDialog;

    private PageAccessLog pageTimer;
    private long duration;
    private long startTime;
    private String pageName;

    public static void start(Context context, BookBean book) {
        Intent intent = new Intent(context, DownloadDetailActivity.class);
        intent.putExtra(extraBookBeanKey, book);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        pageTimer = PageAccessLog.getInstance();
        downloadManager = BookDatabase.getInstance();
        // The screen needs this extra, and start is the method that supplies it.
        book = getIntent().getParcelableExtra(extraBookBeanKey);

    }

    @Override
    protected void initView() {
        super.initView();

        // The refresh indicator stays on until loadChapters calls finishRefresh.
        mRefresh.showLoading();

        // Built once per screen. The same dialog instance is reused for every delete-all tap, and
        // its listener is set in initListeners.
        downloadDialog = new DownloadDelDialog(this);

        chapterAdapter = new DownloadChapterAdapter();
        mChapterRv.setLayoutManager(new LinearLayoutManager(this));
        mChapterRv.setAdapter(chapterAdapter);
        loadChapters(book.getId());


    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadDetailActivity.this.finish();
            }
        });

        mDownloadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ClickUtils.isFastClick(2000) reports a rapid repeat, only a toast is shown,
                // and neither the detail page nor the analytics event fires.
                if (ClickUtils.isFastClick(2000)) {
                    ToastHelper.show("点击太快了，慢一点儿…");
                } else {
                    BookDetailActivity.startById(getBaseContext(), book.getId());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "下载详情_下载更多");
                    MobclickAgent.onEvent(getBaseContext(), "Download", map);
                }

            }
        });

        mDelAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.show();
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "下载详情_全部删除");
                MobclickAgent.onEvent(getBaseContext(), "Download", map);
            }
        });

        downloadDialog.setListener(new DownloadDelDialog.ActionListener() {
            @Override
            public void onConfirm() {
                // Database rows and files are removed together here; the dialog's cancel path
                // leaves everything untouched.
                downloadManager.deleteChapters(book.getId());
                DownloadFileUtils.deleteFile(DownloadFileUtils.getBookDir(book.getId()));

                // This local list shadows the field chapters, so the displayed list is refreshed
                // only when the code-7 event comes back through the subscription.
                List<ChapterBean> chapters = downloadManager.getChapters(book.getId());
                for (ChapterBean chapter : chapters) {
                    downloadManager.deleteChapter(chapter);
                }
                downloadManager.deleteBook(book.getId());
                downloadManager.deleteDownloadRecord(book.getId());
                ListChangeEvent event = new ListChangeEvent();
                // Code 7 matches the check in subscribeEvents, which reloads this screen's list.
                event.setCode(7);
                RxBus.getInstance().post(event);
            }

            @Override
            public void onCancel() {

            }
        });

        chapterAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The start index is the chapter's own getIndex value, not the row position. For
                // example, tapping row 0 whose chapter has index 12 starts playback at 12.
                MusicPlayerActivity.start(getBaseContext(), book, chapters, chapterAdapter.getItem(position).getIndex(), false, null);
            }

        });
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();

        // Registered through addDisposable and handled on the main thread, because loadChapters
        // updates views.
        addDisposable(RxBus.getInstance().observe(ListChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Only events with code 7 reload the list and send the delete
                    // analytics event. All others are ignored.
                    if (event.getCode() == 7) {
                        loadChapters(book.getId());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "下载详情_删除");
                        MobclickAgent.onEvent(getBaseContext(), "Download", map);
                    }

                }));
    }

    private void loadChapters(String bookId) {
        // Clearing first keeps repeated loads, such as the one after a delete, from duplicating
        // rows.
        chapters.clear();
        List<ChapterBean> chapterBeans = BookDatabase.getInstance().getChapters(bookId);
        for (ChapterBean bean : chapterBeans) {
            // A chapter row counts only if its file exists. For example, 5 rows in the database
            // with 3 files on disk give 3 items and the text 共3集 ("3 episodes in total").
            if (DownloadFileUtils.isDownloaded(bean.getBookId(), bean.getChapterId())) {
                chapters.add(bean);
            }
        }
        chapterAdapter.refreshItems(chapters);
        mDownloadNum.setText("共" + chapters.size() + "集");
        // Ends the loading indicator started in initView, including when the list is empty.
        mRefresh.finishRefresh();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DownloadDetailActivity");
        pageName = "下载详情";
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DownloadDetailActivity");

        // Whole seconds since the matching onResume, truncated toward zero.
        duration = (System.currentTimeMillis() - startTime) / 1000L;
        pageTimer.logPageAccess(pageName, duration);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
