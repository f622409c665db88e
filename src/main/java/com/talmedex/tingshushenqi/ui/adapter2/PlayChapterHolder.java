/*
 * Binds one play-list chapter row and starts downloads from it. The row shows a 1-based order
 * number, the title, an optional book name and a highlight for the playing chapter. A download
 * indicator is chosen by getDownloadStatus. A tap on the download area is throttled and requires
 * login. It then either posts a new DownloadTask on RxBus after network and wifi-setting checks,
 * or posts a DownloadStatusRequest for a chapter that already has a task. The row only shows the
 * status it is given on the next bind.
 */
package com.talmedex.tingshushenqi.ui.adapter2;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.DownloadStatusRequest;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.model.bean.DownloadTask;
import com.talmedex.tingshushenqi.model.store.DownloadSettings;
import com.talmedex.tingshushenqi.model.store.UserManager;
import com.talmedex.tingshushenqi.ui.activity.LoginActivity;
import com.talmedex.tingshushenqi.ui.activity.SettingActivity;
import com.talmedex.tingshushenqi.ui.adapter.BaseItemViewHolder;
import com.talmedex.tingshushenqi.ui.dialog.DownloadFlowDialog;
import com.talmedex.tingshushenqi.utils.ClickUtils;
import com.talmedex.tingshushenqi.utils.DownloadFileUtils;
import com.talmedex.tingshushenqi.utils.NetworkUtils;
import com.talmedex.tingshushenqi.utils.ToastHelper;

public class PlayChapterHolder extends BaseItemViewHolder<ChapterBean> {

    private TextView orderView;
    private ImageView playingIcon;
    private TextView listNameView;
    private TextView bookNameView;

    private TextView statusTextView;
    private ImageView statusIcon;
    private LinearLayout downloadLayout;
    private CircleProgressView progressView;

    /**
     * Created fresh each time the mobile-data prompt is needed.
     */
    private DownloadFlowDialog flowDialog;
    private DownloadSettings downloadSettings;
    /**
     * Rebuilt on each wifi-only refusal, so every such tap shows a new dialog.
     */
    private AlertDialog alertDialog;

    private UserManager userManager;

    @Override
    public void bindViews() {
        orderView = findView(R.id.play_chapter_order);
        playingIcon = findView(R.id.play_list_playing);
        listNameView = findView(R.id.play_list_name);
        bookNameView = findView(R.id.play_book_name);

        statusIcon = findView(R.id.book_chapter_status_iv);
        statusTextView = findView(R.id.book_chapter_status_tv);
        downloadLayout = findView(R.id.bookdetail_chapter_download);
        progressView = findView(R.id.bookdetail_progress_bar);
    }

    @Override
    public void bindData(ChapterBean chapter, int position) {

        // Singletons fetched on each bind and read later by the click listener.
        downloadSettings = DownloadSettings.getInstance();
        userManager = UserManager.getInstance();

        // Titles longer than six characters hide the book name. Otherwise the book name is shown,
        // and names under eight characters get a trailing tab. For example, a 5-character title
        // with book name "abc" shows "abc\t".
        if (chapter.getTitle().length() > 6) {
            bookNameView.setVisibility(View.GONE);
        } else {
            bookNameView.setVisibility(View.VISIBLE);
            if (chapter.getBookName().length() < 8) {
                bookNameView.setText(chapter.getBookName() + "\t");
            } else {
                bookNameView.setText(chapter.getBookName());
            }
        }
        listNameView.setText(chapter.getTitle());
        // The expression is evaluated left to right, so the addition happens before string
        // concatenation. Position 0 shows "1".
        orderView.setText(position + 1 + "");

        // The playing chapter swaps its number for an icon and turns both texts the accent color.
        // The else branch restores the defaults so a view bound again does not keep the highlight.
        if (chapter.isPlaying()) {
            playingIcon.setVisibility(View.VISIBLE);
            orderView.setVisibility(View.GONE);
            listNameView.setTextColor(Color.parseColor("#FA481B"));
            bookNameView.setTextColor(Color.parseColor("#FA481B"));
        } else {
            playingIcon.setVisibility(View.GONE);
            orderView.setVisibility(View.VISIBLE);
            listNameView.setTextColor(Color.parseColor("#454545"));
            bookNameView.setTextColor(Color.parseColor("#454545"));
        }

        // status -1 or 5: no active task; 1: downloading, 2: waiting, 3: paused, 4: failed
        if (chapter.getDownloadStatus() == -1 || chapter.getDownloadStatus() == 5) {
            statusTextView.setVisibility(View.INVISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.INVISIBLE);

            // With no active task, the icon only shows whether the chapter's file is on disk.
            if (DownloadFileUtils.isDownloaded(chapter.getBookId(), chapter.getChapterId() + "")) {
                statusIcon.setBackgroundResource(R.drawable.ic_bookdetial_download);
            } else {
                statusIcon.setBackgroundResource(R.drawable.ic_bookdetial_undownload);
            }

        } else if (chapter.getDownloadStatus() == 1) {
            statusTextView.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);

            // Float division gives the percentage: 300 of 1200 gives 25%. The int cast truncates.
            statusTextView.setText((int) ((chapter.getCurrentSize() / (chapter.getTotalSize() * 1.0f)) * 100) + "%");
            statusIcon.setBackgroundResource(R.drawable.ic_bookdetial_downloading);
            // The circular view uses raw sizes as its scale, so no percentage conversion is needed
            // here.
            progressView.setMaxValue(chapter.getTotalSize());
            progressView.setValue(chapter.getCurrentSize());
        } else if (chapter.getDownloadStatus() == 2) {
            statusTextView.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.INVISIBLE);

            statusTextView.setText("待下载");
            statusIcon.setBackgroundResource(R.drawable.ic_bookdetial_downloading);
        } else if (chapter.getDownloadStatus() == 3) {
            statusTextView.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.INVISIBLE);

            statusTextView.setText("继续");
            statusIcon.setBackgroundResource(R.drawable.ic_bookdetial_download_pause);
        } else if (chapter.getDownloadStatus() == 4) {
            statusTextView.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.INVISIBLE);

            statusTextView.setText("失败");
            statusIcon.setBackgroundResource(R.drawable.ic_bookdetial_download_pause);
        }

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When ClickUtils.isFastClick(800) reports a fast click, the tap is dropped with a
                // toast before any other check.
                if (ClickUtils.isFastClick(800)) {
                    ToastHelper.show("点击太快了，慢一点儿…");
                    return;
                }

                // A logged-out user gets a toast and the login screen, and nothing is queued or
                // posted.
                if (!userManager.isLogin()) {
                    ToastHelper.show("请先登录");
                    LoginActivity.launch(getContext());
                    return;
                }


                // A new download is considered only when there is no active task and the file is
                // absent. Tapping an already-downloaded chapter does nothing.
                if (chapter.getDownloadStatus() == -1 || chapter.getDownloadStatus() == 5) {
                    if (!DownloadFileUtils.isDownloaded(chapter.getBookId(), chapter.getChapterId())) {
                        // The checks run in order. With no network, a toast is shown. With the
                        // wifi-only setting, wifi starts the download; otherwise a dialog's
                        // positive button opens settings. With wifi-only off, wifi starts the
                        // download directly, and on mobile data the flow dialog appears only while
                        // isMobileDownload is true.
                        if (!NetworkUtils.isConnected()) {
                            ToastHelper.show("没有连接网络!");
                        } else if (downloadSettings.isWifiOnly()) {
                            if (NetworkUtils.isWifi(getContext())) {
                                startDownload(chapter);
                            } else {
                                alertDialog = null;
                                alertDialog = new AlertDialog.Builder(getContext())
                                        .setMessage("当前无wifi，您已设置仅使用wifi下载，如需继续下载，请修改您的下载设置。")
                                        .setPositiveButton("重试", (dialog, which) -> {
                                            SettingActivity.start(getContext());
                                            dialog.dismiss();
                                        })
                                        .setNegativeButton("暂不修改", (dialog, which) -> {
                                            dialog.dismiss();
                                        })
                                        .create();
                                alertDialog.show();
                            }
                        } else {
                            if (NetworkUtils.isWifi(getContext())) {
                                startDownload(chapter);
                            } else {
                                if (downloadSettings.isMobileDownload()) {
                                    // The flag is cleared before the dialog is shown, so the
                                    // prompt appears once. Later taps on mobile data start
                                    // downloads directly, even if this dialog was cancelled.
                                    downloadSettings.setMobileDownload(false);
                                    flowDialog = null;
                                    flowDialog = new DownloadFlowDialog(getContext());
                                    flowDialog.setListener(new DownloadFlowDialog.ActionListener() {
                                        @Override
                                        public void onConfirm() {
                                            startDownload(chapter);
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                    flowDialog.show();
                                } else {
                                    startDownload(chapter);
                                }
                            }
                        }
                    }
                } else if (chapter.getDownloadStatus() == 1) {
                    // Statuses 1, 2 and 4 post DownloadStatusRequest status 2, and status 3 posts status
                    // 3. Each carries the book id as the message and the chapter count as the
                    // total.
                    DownloadStatusRequest downloadState = new DownloadStatusRequest();
                    downloadState.setStatus(2);
                    downloadState.setBookId(chapter.getBookId());
                    // The request identifies the chapter by book id and chapter index, not by
                    // chapter id.
                    downloadState.setChapterIndex(chapter.getIndex());
                    RxBus.getInstance().post(downloadState);
                } else if (chapter.getDownloadStatus() == 2) {
                    DownloadStatusRequest downloadState = new DownloadStatusRequest();
                    downloadState.setStatus(2);
                    downloadState.setBookId(chapter.getBookId());
                    downloadState.setChapterIndex(chapter.getIndex());
                    RxBus.getInstance().post(downloadState);
                } else if (chapter.getDownloadStatus() == 3) {
                    DownloadStatusRequest downloadState = new DownloadStatusRequest();
                    downloadState.setStatus(3);
                    downloadState.setBookId(chapter.getBookId());
                    downloadState.setChapterIndex(chapter.getIndex());
                    RxBus.getInstance().post(downloadState);
                } else if (chapter.getDownloadStatus() == 4) {
                    DownloadStatusRequest downloadState = new DownloadStatusRequest();
                    downloadState.setStatus(2);
                    downloadState.setBookId(chapter.getBookId());
                    downloadState.setChapterIndex(chapter.getIndex());
                    RxBus.getInstance().post(downloadState);
                }

            }
        });
    }

    /**
     * Copies the chapter's fields into a new DownloadTask whose task id is the chapter id, then
     * posts it on RxBus. Queueing and status updates are left to that event's subscribers. The row
     * does not mark itself as downloading.
     */
    private void startDownload(ChapterBean chapter) {
        DownloadTask task = new DownloadTask();
        task.setTaskId(chapter.getChapterId());
        task.setBookId(chapter.getBookId());
        task.setChapterName(chapter.getTitle());
        task.setUrl(chapter.getUrl());
        task.setIndex(chapter.getIndex());
        task.setBookName(chapter.getBookName());
        task.setSize(chapter.getSize());
        task.setDuration(chapter.getDuration());

        RxBus.getInstance().post(task);
    }

    @Override
    public void onAttach(int position) {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_play_chapterlist;
    }
}
