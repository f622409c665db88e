/*
 * Drives the download flows from the real screens under Robolectric and checks the outcome in
 * BookDatabase, in the files at DownloadFileUtils paths, and in the visible views. Each test
 * starts from signedInOnWifi and ends in closeScreensAndServices. The helpers advance time by
 * hand: idle and await interleave AppRun.runServices, the main looper's clock and real sleeps in
 * 10 ms steps, so work done off the looper gets real time too. looperOnly leaves services
 * unstarted, which holds a download back at a known point. Popups and dialogs are reached through
 * inWindows, and list rows through row and adapter.
 */
package com.talmedex.tingshushenqi.service;

import static com.talmedex.tingshushenqi.JobScreens.click;
import static com.talmedex.tingshushenqi.JobScreens.list;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.talmedex.tingshushenqi.AppRun;
import com.talmedex.tingshushenqi.JobScreens;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.model.bean.DownloadTask;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.model.store.UserManager;
import com.talmedex.tingshushenqi.ui.activity.BookDetailActivity;
import com.talmedex.tingshushenqi.ui.activity.DownloadActivity;
import com.talmedex.tingshushenqi.ui.activity.DownloadDetailActivity;
import com.talmedex.tingshushenqi.ui.activity.MusicPlayerActivity;
import com.talmedex.tingshushenqi.ui.activity.SettingActivity;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.utils.DownloadFileUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The download jobs (J24, J25, J43-J46) against the stand-in, from the screens that start them:
 * DownloadService hands each chapter to FileDownloader, whose own service runs in the app's
 * process (assets/filedownloader.properties).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    /**
     * Both fields are reassigned by signedInOnWifi, which one test calls again after stopAll, so
     * they always refer to the current run's app and database.
     */
    private Application app;
    private BookDatabase db;

    @Before
    public void signedInOnWifi() throws Exception {
        AppRun.newInstall();
        app = RuntimeEnvironment.getApplication();
        db = BookDatabase.getInstance();
        UserManager.getInstance().setLogin(true);
    }

    @After
    public void closeScreensAndServices() throws Exception {
        // FileDownloader's callbacks still on their way are delivered: a message of its station
        // lost with this test's main looper would hold back all later ones
        idle(300);
        // stopAll comes after the idle, so the pending callbacks are delivered before the screens
        // and services are torn down.
        AppRun.stopAll();
    }

    @Test
    public void aRangeDownloadsTheStandInsBytesIsListedAndPlaysOfflineFromItsFile() throws Exception {
        BookDetailActivity detail = openBook("bk01");
        // The range 2 to 3 must give exactly two saved chapters and one download record for the
        // book.
        batch(detail, "2", "3");
        await(() -> db.getChapters("bk01").size() == 2 && db.getDownloadRecords().size() == 1);
        for (int n = 2; n <= 3; n++) {
            // Each saved file must equal, byte for byte, what the server returns for that
            // chapter's audio URL, fetched here directly with OkHttp.
            assertArrayEquals(fetch("http://statics.zhuishushenqi.com/audio/bk01-" + n + ".wav"),
                    Files.readAllBytes(file("bk01", n).toPath()));
        }
        // Finished tasks must be gone from the task table.
        assertTrue(db.getDownloadTasks().isEmpty());
        detail.finish();

        DownloadActivity downloads = AppRun.open(DownloadActivity.class, new Intent(app, DownloadActivity.class));
        // The downloads list shows the book title, the downloaded label and the count 2 as
        // separate texts.
        assertTrue(AppRun.visibleTexts().containsAll(Arrays.asList("星河剑歌", "已下载 ", "2")));
        row(downloads, R.id.download_rv, 0).performClick();
        DownloadDetailActivity chapters = AppRun.open(DownloadDetailActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(AppRun.visibleTexts().containsAll(Arrays.asList("共2集", "第2集", "00:02", "第3集", "00:03")));

        // Offline, tapping the second row of the downloaded chapters must play bk01-3 from its
        // local file, so MusicService reports isLocalSource.
        AppRun.network(-1);
        row(chapters, R.id.download_chapter_rv, 1).performClick();
        MusicPlayerActivity player = AppRun.open(MusicPlayerActivity.class, shadowOf(app).getNextStartedActivity());
        await(() -> "bk01-3".equals(MusicService.currentChapterId));
        assertTrue(MusicService.isLocalSource);
        AppRun.network(ConnectivityManager.TYPE_WIFI); // back online, the player stays on its chapter
        // The connectivity broadcast is sent by hand so the player sees the change. After a
        // further second it must still be on bk01-3 and its title must still read 第3集.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第3集", ((TextView) player.findViewById(R.id.play_title_tv)).getText().toString());
        idle(1000);
        assertEquals("bk01-3", MusicService.currentChapterId);
    }

    @Test
    public void theRangePopupSaysWhatIsWrongWithARangeAndQueuesNothing() throws Exception {
        BookDetailActivity detail = openBook("bk01");
        // Each row holds a start, an end and the expected toast. bk01 has five chapters, so an end
        // of 6 is too large. An end of 99999999999 is larger than int's 2147483647, and it draws
        // the same toast as an empty start.
        String[][] ranges = {{"", "2", "请输入要下载的章节"}, {"0", "2", "开始章节不能小于1"},
                {"1", "6", "结束章节不能大于总章节"}, {"3", "2", "结束章节不能小于开始章节"},
                {"1", "99999999999", "请输入要下载的章节"}};
        for (String[] r : ranges) {
            batch(detail, r[0], r[1]);
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        // The idle gives any task that was queued anyway time to reach the database before the
        // check.
        idle(300);
        assertTrue(db.getDownloadTasks().isEmpty());
    }

    @Test
    public void chapterRowsDownloadPauseAndResumeTheirChapter() throws Exception {
        BookDetailActivity detail = openBook("bk02");
        BaseRecyclerAdapter<ChapterBean> rows = adapter(detail, R.id.bookdetail_playlist_rv);
        // The tap on the first row queues chapter 1, which then stays unfinished while the service
        // is held back.
        rowDownload(detail, 0).performClick();
        looperOnly(); // FileDownloader's service isn't up yet, so the first chapter stays on
        Thread.sleep(800); // the rows' guard against fast taps
        rowDownload(detail, 1).performClick();
        looperOnly();
        // The second row must switch to status 2 at once, before any service runs.
        assertEquals(2, rows.getItem(1).getDownloadStatus());
        Thread.sleep(800);
        // A second tap on the same row after the guard interval runs services again. Chapter 1's
        // file must then appear and row 1 must reach status 3.
        rowDownload(detail, 1).performClick();
        await(() -> file("bk02", 1).exists() && rows.getItem(1).getDownloadStatus() == 3);
        idle(500);
        // At status 3 the row's label reads 继续. Half a second later chapter 2 must still have no
        // file.
        assertEquals("继续", rowStatus(detail, 1));
        assertFalse(file("bk02", 2).exists());

        Thread.sleep(800);
        // A third tap must let chapter 2 download.
        rowDownload(detail, 1).performClick();
        await(() -> file("bk02", 2).exists());
    }

    @Test
    public void aPausedChapterResumedOfflineInThePlayersListResumesOnceOnline() throws Exception {
        DownloadTask paused = new DownloadTask(); // paused in the last run
        paused.setBookId("bk01");
        paused.setTaskId("bk01-2");
        paused.setUrl("bk01-2");
        paused.setIndex(1);
        paused.setStatus(3);
        db.saveDownloadTask(paused);
        // The task saved above survives stopAll and newInstall only through the database, so the
        // restarted app must find it there.
        AppRun.stopAll();
        AppRun.newInstall(); // the app starts again, on the same install
        BookBean book = new BookBean();
        book.setId("bk01");
        MusicPlayerActivity.start(app, book, null, 0, false, null);
        MusicPlayerActivity player = AppRun.open(MusicPlayerActivity.class, shadowOf(app).getNextStartedActivity());
        // The player must be on bk01-1 before its chapter list is opened.
        await(() -> "bk01-1".equals(MusicService.currentChapterId));
        click(player.findViewById(R.id.play_list_btn));
        // Row 1 of the list dialog is chapter 2, whose task was saved with index 1, and its
        // download button is the resume control.
        View resume = JobScreens.row(ShadowDialog.getLatestDialog().findViewById(R.id.list_scroll_rv), 1)
                .findViewById(R.id.bookdetail_chapter_download);
        AppRun.network(-1);
        // Offline, the tap only shows the no-network toast. The same tap once online must write
        // the file.
        click(resume);
        assertEquals("没有连接网络!", ShadowToast.getTextOfLatestToast());
        AppRun.network(ConnectivityManager.TYPE_WIFI);
        click(resume);
        await(() -> file("bk01", 2).exists());
    }

    @Test
    public void theQueuePausesAllAtOnceDeletesATaskAndStartsTheRestOnlyOnWifi() throws Exception {
        DownloadActivity queue = AppRun.open(DownloadActivity.class, new Intent(app, DownloadActivity.class));
        idle(100); // its pager makes the queue page
        BaseRecyclerAdapter<DownloadTask> tasks = adapter(queue, R.id.downloading_rv);
        TextView allButton = queue.findViewById(R.id.downloading_change_all_state_tv);
        BookDetailActivity detail = openBook("bk02");
        batch(detail, "1", "3");
        looperOnly(); // the queue lists the tasks; FileDownloader's service isn't up yet, so none can finish
        // The network switches to mobile data before pausing all. Pausing shows no alert and flips
        // the button to 全部开始.
        AppRun.network(ConnectivityManager.TYPE_MOBILE);
        queue.findViewById(R.id.downloading_change_all_state).performClick();
        assertEquals("全部开始", allButton.getText());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idle(1000); // the first chapter may still finish: its transfer had begun
        assertFalse(file("bk02", 2).exists() || file("bk02", 3).exists());
        // The loop keeps the last position whose task id is bk02-3; for a queue of bk02-1, bk02-2
        // and bk02-3 that is 2.
        int third = -1;
        for (int i = 0; i < tasks.getItemCount(); i++) {
            third = tasks.getItem(i).getTaskId().equals("bk02-3") ? i : third;
        }
        assertEquals("已暂停，点击继续下载",
                ((TextView) row(queue, R.id.downloading_rv, third).findViewById(R.id.book_sec_tv)).getText());
        // Deleting bk02-3 here leaves bk02-2 as the only task a later start-all can resume, so
        // chapter 3's file must never appear.
        row(queue, R.id.downloading_rv, third).findViewById(R.id.bookchapter_del).performClick();

        Thread.sleep(400); // the button's guard against fast taps
        // Starting all on mobile data with Wi-Fi-only set shows the alert instead of downloading,
        // so chapter 2 still has no file after idling.
        queue.findViewById(R.id.downloading_change_all_state).performClick();
        assertEquals("当前无wifi，您已设置仅使用wifi下载，如需继续下载，请修改您的下载设置。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        idle(300);
        assertFalse(file("bk02", 2).exists());

        AppRun.network(ConnectivityManager.TYPE_WIFI);
        Thread.sleep(400);
        // On Wi-Fi, start-all flips the button back, and the queue must empty once chapter 2 is
        // written.
        queue.findViewById(R.id.downloading_change_all_state).performClick();
        assertEquals("全部暂停", allButton.getText());
        await(() -> file("bk02", 2).exists() && tasks.getItemCount() == 0);
        idle(500);
        assertFalse(file("bk02", 3).exists());
        assertTrue(db.getDownloadTasks().isEmpty());
    }

    @Test
    public void deletingAChapterThenTheBookRemovesTheirFilesAndRecords() throws Exception {
        BookDetailActivity detail = openBook("bk01");
        batch(detail, "1", "2");
        await(() -> db.getChapters("bk01").size() == 2 && db.getDownloadRecords().size() == 1);
        detail.finish();

        DownloadDetailActivity chapters = AppRun.open(DownloadDetailActivity.class,
                new Intent(app, DownloadDetailActivity.class).putExtra("extra_book_bean", db.getBook("bk01")));
        // On the downloaded chapters screen, a row's download button deletes that chapter once
        // confirmed. The file, the database row and one in the count all go, leaving 共1集.
        row(chapters, R.id.download_chapter_rv, 0).findViewById(R.id.bookdetail_chapter_download).performClick();
        confirm();
        idle(100);
        assertFalse(file("bk01", 1).exists());
        assertNull(db.getChapter("bk01-1"));
        assertEquals("共1集", ((TextView) chapters.findViewById(R.id.download_chapter_num)).getText());
        chapters.finish();

        DownloadActivity downloads = AppRun.open(DownloadActivity.class, new Intent(app, DownloadActivity.class));
        // Deleting the book removes its whole directory and every chapter and record. This is
        // checked once the list has emptied.
        row(downloads, R.id.download_rv, 0).findViewById(R.id.book_del_btn).performClick();
        confirm();
        await(() -> adapter(downloads, R.id.download_rv).getItemCount() == 0);
        assertFalse(new File(DownloadFileUtils.getBookDir("bk01")).exists());
        assertTrue(db.getChapters("bk01").isEmpty() && db.getDownloadRecords().isEmpty());
    }

    @Test
    public void wifiOnlyOnMobileDataAsksFirstThenTheMobileDataPromptOnce() throws Exception {
        AppRun.network(ConnectivityManager.TYPE_MOBILE);
        BookDetailActivity detail = openBook("bk01");
        // On mobile data with Wi-Fi-only on, the download button shows the alert and not the range
        // popup.
        detail.findViewById(R.id.bookdetail_download_btn).performClick();
        AlertDialog wifiOnly = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前无wifi，您已设置仅使用wifi下载，如需继续下载，请修改您的下载设置。", shadowOf(wifiOnly).getMessage());
        assertNull(inWindows(R.id.pop_star_chapter_et));
        // The alert's positive button opens SettingActivity, where tapping the Wi-Fi row turns
        // Wi-Fi-only off.
        wifiOnly.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingActivity settings = AppRun.open(SettingActivity.class, shadowOf(app).getNextStartedActivity());
        settings.findViewById(R.id.setting_wifi_download).performClick();
        settings.finish();

        // With Wi-Fi-only off, the mobile data prompt comes first, and continuing opens the range
        // popup.
        detail.findViewById(R.id.bookdetail_download_btn).performClick();
        idle(100);
        assertTrue(AppRun.visibleTexts().contains("当前不是WiFi网络，继续下载将使用流量"));
        inWindows(R.id.flow_continue).performClick();
        fillRange("1", "1");
        await(() -> file("bk01", 1).exists());
        // A second tap in the same screen goes straight to the popup: the prompt is shown only
        // once.
        detail.findViewById(R.id.bookdetail_download_btn).performClick();
        idle(100);
        assertFalse(AppRun.visibleTexts().contains("当前不是WiFi网络，继续下载将使用流量"));
        assertNotNull(inWindows(R.id.pop_star_chapter_et));
    }

    @Test
    public void aQuickSecondTapOnAPlayerListRowDownloadsNothingPastTheMobileDataPrompt() throws Exception {
        SettingActivity settings = AppRun.open(SettingActivity.class, new Intent(app, SettingActivity.class));
        // Wi-Fi-only must be off for a row tap on mobile data to lead to the mobile data prompt.
        settings.findViewById(R.id.setting_wifi_download).performClick(); // Wi-Fi only off
        settings.finish();
        BookBean book = new BookBean();
        book.setId("bk01");
        MusicPlayerActivity.start(app, book, null, 0, false, null);
        MusicPlayerActivity player = AppRun.open(MusicPlayerActivity.class, shadowOf(app).getNextStartedActivity());
        await(() -> "bk01-1".equals(MusicService.currentChapterId));
        player.findViewById(R.id.play_list_btn).performClick();
        idle(100);
        RecyclerView rows = (RecyclerView) inWindows(R.id.list_scroll_rv);
        View download = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bookdetail_chapter_download);
        AppRun.network(ConnectivityManager.TYPE_MOBILE);
        Thread.sleep(800); // the rows' guard against fast taps
        // The second tap falls inside the rows' guard and only shows the too-fast toast. The first
        // opens the prompt, which is never confirmed, so no task is queued and no file is written.
        download.performClick();
        download.performClick();
        idle(300);
        assertEquals("点击太快了，慢一点儿…", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.visibleTexts().contains("当前不是WiFi网络，继续下载将使用流量"));
        assertTrue(db.getDownloadTasks().isEmpty());
        assertFalse(file("bk01", 2).exists());
    }

    @Test
    public void vipChaptersAreSkippedWithStatusSixAndTheQueueGoesOn() throws Exception {
        BookDetailActivity detail = openBook("bk01");
        // Of chapters 3 to 5, only chapter 3 gets a file. Rows 3 and 4, chapters 4 and 5, end at
        // status 6 with no file, and the database keeps just one chapter.
        batch(detail, "3", "5");
        BaseRecyclerAdapter<ChapterBean> rows = adapter(detail, R.id.bookdetail_playlist_rv);
        await(() -> rows.getItem(3).getDownloadStatus() == 6 && rows.getItem(4).getDownloadStatus() == 6);
        assertTrue(file("bk01", 3).exists());
        assertFalse(file("bk01", 4).exists() || file("bk01", 5).exists());
        assertEquals(1, db.getChapters("bk01").size());
    }

    @Test
    public void aChapterTheServerNoLongerHasFailsAndTheNextStartsThoughSixtyOneAreListed() throws Exception {
        for (int i = 0; i < 61; i++) { // an earlier run's tasks: all but bk02's first of chapters the server no longer has
            // n is 1 for i = 1 and 10 + i otherwise, so the 61 tasks are bk02-10, bk02-1, bk02-12
            // and so on up to bk02-70.
            int n = i == 1 ? 1 : 10 + i;
            DownloadTask task = new DownloadTask();
            task.setTaskId("bk02-" + n);
            task.setUrl(task.getTaskId());
            task.setBookId("bk02");
            task.setIndex(n - 1);
            db.saveDownloadTask(task);
        }
        AppRun.stopAll();
        signedInOnWifi(); // the app starts again
        DownloadActivity queue = AppRun.open(DownloadActivity.class, new Intent(app, DownloadActivity.class));
        idle(100); // its pager makes the queue page
        // Both top rows are tapped. The first must end showing 下载失败 with no file for bk02-10,
        // while chapter 1 is still written.
        row(queue, R.id.downloading_rv, 0).performClick();
        row(queue, R.id.downloading_rv, 1).performClick();
        await(() -> file("bk02", 1).exists());
        assertEquals("下载失败", ((TextView) row(queue, R.id.downloading_rv, 0).findViewById(R.id.book_sec_tv)).getText());
        assertFalse(file("bk02", 10).exists());
    }

    /** Runs the main looper, its clock and the started services until the condition holds (at most 20 s). */
    private void await(BooleanSupplier done) throws Exception {
        // 2000 steps of idle(10) make the 20 s limit. The condition is checked once more after the
        // loop, so the message appears only if it still fails.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            idle(10);
        }
        assertTrue("not within 20 s", done.getAsBoolean());
    }

    /** 200 ms of the main looper alone: services that the app asks for meanwhile don't start yet. */
    private static void looperOnly() throws Exception {
        // Unlike idle, this loop never calls AppRun.runServices, and that is what holds the
        // services back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private void idle(int ms) throws Exception {
        // ms / 10 steps are run, so idle(305) runs 30 steps and anything under 10 runs none.
        for (int i = 0; i < ms / 10; i++) {
            AppRun.runServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private BookDetailActivity openBook(String id) throws Exception {
        BookDetailActivity detail = AppRun.open(BookDetailActivity.class,
                new Intent(app, BookDetailActivity.class).putExtra("extra_book_id", id));
        // The wait needs both the list view and chapters in its adapter, since the chapters arrive
        // only after the screen is open.
        await(() -> detail.findViewById(R.id.bookdetail_playlist_rv) != null
                && adapter(detail, R.id.bookdetail_playlist_rv).getItemCount() > 0);
        idle(100);
        return detail;
    }

    /** The chapter list's range popup, as a user fills it in. */
    private static void batch(BookDetailActivity detail, String from, String to) {
        detail.findViewById(R.id.bookdetail_download_btn).performClick();
        fillRange(from, to);
    }

    /**
     * Works on whichever range popup is shown, so it serves both batch and the popup that opens
     * after the mobile data prompt.
     */
    private static void fillRange(String from, String to) {
        ((EditText) inWindows(R.id.pop_star_chapter_et)).setText(from);
        ((EditText) inWindows(R.id.pop_end_chapter_et)).setText(to);
        inWindows(R.id.pop_download_btn).performClick();
    }

    /** The shown dialog's confirm button. */
    private static void confirm() {
        inWindows(R.id.flow_continue).performClick();
    }

    private static View inWindows(int id) {
        // Every window's views are searched, so dialogs and popups count. A match that is not
        // shown is skipped, and null means nothing with that id is visible.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> BaseRecyclerAdapter<T> adapter(Activity a, int id) {
        return (BaseRecyclerAdapter<T>) list(a, id).getAdapter();
    }

    private static View row(Activity a, int id, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and then
        // this line throws NullPointerException.
        return list(a, id).findViewHolderForAdapterPosition(position).itemView;
    }

    private static View rowDownload(Activity a, int position) {
        return row(a, R.id.bookdetail_playlist_rv, position).findViewById(R.id.bookdetail_chapter_download);
    }

    private static String rowStatus(Activity a, int position) {
        return ((TextView) row(a, R.id.bookdetail_playlist_rv, position).findViewById(R.id.book_chapter_status_tv)).getText().toString();
    }

    private static File file(String book, int n) {
        // The chapter id is the book id, a hyphen and n, so bk02 and 3 give the path of bk02-3.
        return new File(DownloadFileUtils.getFilePath(book, book + "-" + n));
    }

    private static byte[] fetch(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }
}
