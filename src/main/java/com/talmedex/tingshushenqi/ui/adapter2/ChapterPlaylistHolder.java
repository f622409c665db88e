/*
 * Binds one chapter row of a playlist. It colours and labels the row from the listening progress
 * saved in BookDatabase, marks the chapter that is now playing, and draws a download status from
 * the chapter's status code. Tapping the download area does one of two things. It may start a new
 * download, after the login, network, Wi-Fi-only and mobile-data checks, by posting a DownloadTask
 * on RxBus. Otherwise it posts a DownloadStatusRequest for a download the list already tracks. The
 * store singletons are fetched in bindData and read later by the click listener, so a row must be
 * bound before it can react to taps.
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
import com.talmedex.tingshushenqi.model.store.BookDatabase;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ChapterPlaylistHolder extends BaseItemViewHolder<ChapterBean> {
    private ImageView playerView;
    private TextView chapterOrder;
    private TextView bookName;
    private TextView chapterName;
    private TextView fileSize;
    private TextView chapterTime;
    private TextView chapterFinish;
    private TextView statusText;
    private CircleProgressView progressBar;
    private ImageView statusIcon;
    private LinearLayout downloadLayout;

    /**
     * These hold only the dialog built by the latest tap; each tap that opens a dialog replaces
     * the earlier reference.
     */
    private AlertDialog wifiDialog;
    private DownloadFlowDialog flowDialog;

    private DownloadSettings downloadSettings;
    private BookDatabase bookDb;
    private UserManager userManager;

    @Override
    protected int getLayoutRes() {
        return R.layout.item_chapter_playlist;
    }

    @Override
    public void bindViews() {
        playerView = findView(R.id.bookdetail_player);
        chapterOrder = findView(R.id.bookdetail_chapter_order);
        bookName = findView(R.id.bookdetail_book_name);
        chapterName = findView(R.id.bookdetail_chapter_name);
        fileSize = findView(R.id.bookdetail_file_size);
        chapterTime = findView(R.id.bookdetail_chapter_time);
        chapterFinish = findView(R.id.bookdetail_chapter_has_finish);
        statusIcon = findView(R.id.book_chapter_status_iv);
        statusText = findView(R.id.book_chapter_status_tv);
        downloadLayout = findView(R.id.bookdetail_chapter_download);
        progressBar = findView(R.id.bookdetail_progress_bar);
    }

    @Override
    public void bindData(final ChapterBean chapter, int position) {
        // These are read again on every bind and kept in fields because the anonymous click
        // listener below reads downloadSettings and userManager from them.
        downloadSettings = DownloadSettings.getInstance();
        bookDb = BookDatabase.getInstance();
        userManager = UserManager.getInstance();
        // The default colour is restored first because holders are reused. The played and playing
        // branches below then override it, and the orange playing colour comes last, so it wins
        // over the grey played colour.
        bookName.setTextColor(Color.parseColor("#454545"));
        chapterName.setTextColor(Color.parseColor("#454545"));
        // 已播放到的章节
        ChapterBean playedChapter = bookDb.getChapter(chapter.getChapterId());
        // A saved position of 0 counts as not started, so no progress label is shown even when a
        // saved chapter exists.
        if (playedChapter != null && playedChapter.getPosition() != 0) {
            chapterFinish.setTextColor(Color.parseColor("#808080"));
            bookName.setTextColor(Color.parseColor("#808080"));
            chapterName.setTextColor(Color.parseColor("#808080"));
            if (playedChapter.isFinished()) {
                chapterFinish.setVisibility(View.VISIBLE);
                chapterFinish.setText("已播完");
            } else {
                // 使用时长/总时长 = 百分比. A stored duration of 0 shows 0%.
                int percent = playedChapter.getDuration() == 0 ? 0 : playedChapter.getPosition() * 100 / playedChapter.getDuration();
                // For example, position 45 with duration 180 gives 45 * 100 / 180 = 25, so the
                // label reads 已播25%. Integer division drops any fraction.
                chapterFinish.setText("已播" + percent + "%");
                chapterFinish.setVisibility(View.VISIBLE);
            }
        } else {
            chapterFinish.setVisibility(View.GONE);
        }

        // 正在播放图标
        if (chapter.isLastListened() && chapter.isPlaying()) {
            // The playing icon replaces the order number only when the chapter is both the last
            // listened one and flagged as playing.
            playerView.setVisibility(View.VISIBLE);
            chapterOrder.setVisibility(View.GONE);
            bookName.setTextColor(Color.parseColor("#FA481B"));
            chapterName.setTextColor(Color.parseColor("#FA481B"));
            chapterFinish.setTextColor(Color.parseColor("#FA481B"));
        } else {
            playerView.setVisibility(View.GONE);
            chapterOrder.setVisibility(View.VISIBLE);
        }

        // Titles longer than six characters hide the book name. Shorter titles show it, and a book
        // name under eight characters gets a tab appended: a 4-character title with a 5-character
        // book name shows that name plus a tab.
        if (chapter.getTitle().length() > 6) {
            bookName.setVisibility(View.GONE);
        } else {
            bookName.setVisibility(View.VISIBLE);
            if (chapter.getBookName().length() < 8) {
                bookName.setText(chapter.getBookName() + "\t");
            } else {
                bookName.setText(chapter.getBookName());
            }
        }

        // Numeric addition runs before the concatenation with the empty string, so index 0 shows
        // "1" and index 9 shows "10".
        chapterOrder.setText(chapter.getIndex() + 1 + "");
        chapterName.setText(chapter.getTitle());
        fileSize.setText(chapter.getSize());
        // formatDuration reads this value as seconds.
        chapterTime.setText(formatDuration(chapter.getDuration()));
        // Codes -1 and 5 show no text or ring, only an icon chosen by whether the chapter file
        // already exists locally. A code not handled by any branch leaves the status views as the
        // previous bind left them.
        if (chapter.getDownloadStatus() == -1 || chapter.getDownloadStatus() == 5) {
            statusText.setVisibility(View.INVISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            if (DownloadFileUtils.isDownloaded(chapter.getBookId(), chapter.getChapterId() + "")) {
                statusIcon.setBackgroundResource(R.drawable.ic_bookdetial_download);
            } else {
                statusIcon.setBackgroundResource(R.drawable.ic_bookdetial_undownload);
            }
        } else if (chapter.getDownloadStatus() == 1) {
            statusText.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // The 1f factor forces float division: 512 of 2048 gives 0.25 * 100 = 25, shown as
            // 25%. The ring's maximum and value use the same two sizes.
            statusText.setText((int) (chapter.getCurrentSize() / (chapter.getTotalSize() * 1f) * 100) + "%");
            statusIcon.setBackgroundResource(R.drawable.ic_bookdetial_downloading);
            progressBar.setMaxValue(chapter.getTotalSize());
            progressBar.setValue(chapter.getCurrentSize());
        } else if (chapter.getDownloadStatus() == 2) {
            // Codes 2, 3 and 4 show a text label without the ring: 待下载 for 2, 继续 for 3 and 失败 for
            // 4. Codes 3 and 4 share the pause icon.
            statusText.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            statusText.setText("待下载");
            statusIcon.setBackgroundResource(R.drawable.ic_bookdetial_downloading);
        } else if (chapter.getDownloadStatus() == 3) {
            statusText.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            statusText.setText("继续");
            statusIcon.setBackgroundResource(R.drawable.ic_bookdetial_download_pause);
        } else if (chapter.getDownloadStatus() == 4) {
            statusText.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            statusText.setText("失败");
            statusIcon.setBackgroundResource(R.drawable.ic_bookdetial_download_pause);
        }
        // 下载按钮点击事件
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果点击频率小于自定的毫秒数，提示
                if(ClickUtils.isFastClick(800)) {
                    ToastHelper.show("点击太快了，慢一点儿…");
                    return;
                }

                //未登录
                if(!userManager.isLogin()){
                    ToastHelper.show("请先登录");
                    LoginActivity.launch(getContext());
                    return;
                }

                // A tap first passes the fast-click guard, then the login guard, and is then
                // dispatched on the download status. Codes -1 and 5 start a new download, unless
                // the file already exists locally, in which case the tap does nothing.
                if (chapter.getDownloadStatus() == -1 || chapter.getDownloadStatus() == 5) {
                    // 如果本地有缓存
                    if (DownloadFileUtils.isDownloaded(chapter.getBookId(), chapter.getChapterId())) {
                        return;
                    }

                    if (!NetworkUtils.isConnected()) {
                        ToastHelper.show("没有连接网络!");
                        return;
                    }
                    // With Wi-Fi-only on, a download starts only on Wi-Fi. Otherwise a dialog
                    // opens: its 重试 button opens SettingActivity and its other button just closes
                    // it.
                    if (downloadSettings.isWifiOnly()) {
                        // 如果当前为 WIFI 状态
                        if (NetworkUtils.isWifi(getContext())) {
                            startDownload(chapter);
                        } else {
                            // 提示用户设置只能在 WIFI 下下载
                            wifiDialog = null;
                            wifiDialog = new AlertDialog.Builder(getContext())
                                    .setMessage("当前无wifi，您已设置仅使用wifi下载，如需继续下载，请修改您的下载设置。")
                                    .setPositiveButton("重试", (dialog, which) -> {
                                        SettingActivity.start(getContext());
                                        dialog.dismiss();
                                    }).setNegativeButton("暂不修改", (dialog, which) -> {
                                        dialog.dismiss();
                                    }).create();
                            wifiDialog.show();
                        }
                    } else {
                        // 如果当前为 WIFI 状态
                        if (NetworkUtils.isWifi(getContext())) {
                            startDownload(chapter);
                        } else {
                            // 如果设置使用流量提示框
                            if (downloadSettings.isMobileDownload()) {
                                // The mobile-download setting is switched off before the prompt
                                // opens, so the prompt appears once. While the setting stays off,
                                // later taps on mobile data call startDownload directly.
                                // Cancelling the prompt does nothing.
                                downloadSettings.setMobileDownload(false);
                                flowDialog = null;
                                flowDialog = new DownloadFlowDialog(getContext());
                                flowDialog.setListener(new DownloadFlowDialog.ActionListener() {
                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onConfirm() {
                                        startDownload(chapter);
                                    }

                                });
                                flowDialog.show();
                            } else {
                                // 直接开始缓存
                                startDownload(chapter);
                            }
                        }
                    }

                } else if (chapter.getDownloadStatus() == 1) {
                    // Codes 1, 2 and 4 all post a request with status 2, and code 3 posts status
                    // 3. The request identifies the chapter by book id and chapter index, not by
                    // chapter id.
                    DownloadStatusRequest state = new DownloadStatusRequest();
                    state.setStatus(2);
                    state.setBookId(chapter.getBookId());
                    state.setChapterIndex(chapter.getIndex());
                    RxBus.getInstance().post(state);
                } else if (chapter.getDownloadStatus() == 2) {
                    DownloadStatusRequest state = new DownloadStatusRequest();
                    state.setStatus(2);
                    state.setBookId(chapter.getBookId());
                    state.setChapterIndex(chapter.getIndex());
                    RxBus.getInstance().post(state);
                } else if (chapter.getDownloadStatus() == 3) {
                    DownloadStatusRequest state = new DownloadStatusRequest();
                    state.setStatus(3);
                    state.setBookId(chapter.getBookId());
                    state.setChapterIndex(chapter.getIndex());
                    RxBus.getInstance().post(state);
                } else if (chapter.getDownloadStatus() == 4) {
                    DownloadStatusRequest state = new DownloadStatusRequest();
                    state.setStatus(2);
                    state.setBookId(chapter.getBookId());
                    state.setChapterIndex(chapter.getIndex());
                    RxBus.getInstance().post(state);
                }
            }
        });
    }

    /**
     * Copies the chapter's id, URL and metadata into a DownloadTask, using the chapter id as the
     * task id, and posts the task on RxBus. This holder does not download anything itself.
     */
    private void startDownload(ChapterBean chapter) {
        DownloadTask model = new DownloadTask();
        model.setTaskId(chapter.getChapterId());
        model.setBookId(chapter.getBookId());
        model.setChapterName(chapter.getTitle());
        model.setUrl(chapter.getUrl());
        model.setIndex(chapter.getIndex());
        model.setBookName(chapter.getBookName());
        model.setSize(chapter.getSize());
        model.setDuration(chapter.getDuration());
        RxBus.getInstance().post(model);
    }

    @Override
    public void onAttach(int position) {

    }

    /**
     * Converts seconds to milliseconds and prints minutes and seconds in UTC, so the device time
     * zone adds no offset. Hours are dropped: 125 gives 02:05, and 3725 also gives 02:05.
     */
    private String formatDuration(long duration) {
        // 秒数转毫秒
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(duration * 1000);
        Date date = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
