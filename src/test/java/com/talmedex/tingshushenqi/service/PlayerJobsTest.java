/*
 * Drives the music player end to end under Robolectric. Each test opens MusicPlayerActivity
 * through its start method and waits for MusicService's ExoPlayer to be ready on the expected
 * chapter. It then clicks views, sends broadcasts or changes call and network state, and checks
 * the player, the screen and the stored settings. Time passes only through run, which advances the
 * main looper in small steps and sleeps a real millisecond per step so the player and network
 * threads can work. PacedAudioTrack ties played frames to that looper clock, so positions grow as
 * run advances. Exceptions from any thread are collected and must be empty when each test ends.
 */
package com.talmedex.tingshushenqi.service;

import static com.talmedex.tingshushenqi.JobScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.talmedex.tingshushenqi.AppRun;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.model.bean.DownloadTask;
import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.model.store.PlayerSettings;
import com.talmedex.tingshushenqi.model.store.UserManager;
import com.talmedex.tingshushenqi.ui.activity.AllReviewActivity;
import com.talmedex.tingshushenqi.ui.activity.BookDetailActivity;
import com.talmedex.tingshushenqi.ui.activity.LoginActivity;
import com.talmedex.tingshushenqi.ui.activity.MusicPlayerActivity;
import com.talmedex.tingshushenqi.ui.activity.PlayTimingActivity;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.ui.dialog.PlayMenuDialog;
import com.talmedex.tingshushenqi.ui.dialog.PlayerFlowDialog;
import com.talmedex.tingshushenqi.utils.ClickUtils;
import com.talmedex.tingshushenqi.utils.DownloadFileUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The player jobs as the app runs them: MusicPlayerActivity.start opens the screen, which binds
 * MusicService; the service fetches the chapter URL from the stand-in and plays its WAV on
 * ExoPlayer. Audio plays at its sample rate on Robolectric's clock (PacedAudioTrack).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerJobsTest.PacedAudioTrack.class, instrumentedPackages = "com.google.android.exoplayer2")
public class PlayerJobsTest {
    private Application app;
    /** What killed a thread of the app (on a phone, the app itself). */
    private final List<Throwable> crashes = new ArrayList<>();
    /**
     * The default handler in place before the test, put back in tearDown so later tests see it
     * unchanged.
     */
    private Thread.UncaughtExceptionHandler handler;

    /** Robolectric's AudioTrack counts written frames as played at once; this one plays them in time. */
    @Implements(AudioTrack.class)
    public static class PacedAudioTrack extends ShadowAudioTrack {
        /**
         * The real track behind this shadow; its sample rate turns elapsed milliseconds into
         * frames.
         */
        @RealObject
        private AudioTrack track;
        /**
         * Frames counted as played up to the last pause; flush sets it back to zero.
         */
        private long played;
        /**
         * Uptime in ms when play began, or -1 while paused, in which case frames() returns played
         * unchanged.
         */
        private long since = -1;

        @Implementation
        protected void play() {
            super.play();
            // Counting starts from this moment, so frames written before play do not count as
            // played.
            since = SystemClock.uptimeMillis();
        }

        @Implementation
        protected void native_pause() {
            // The count reached so far must be read while since is still set; clearing since first
            // would drop the time played since the last play.
            played = frames();
            since = -1;
        }

        @Implementation
        protected void flush() {
            super.flush();
            // A flush drops queued audio, so the played count starts again from zero.
            played = 0;
        }

        @Implementation
        protected int getPlaybackHeadPosition() {
            // The head position is the paced count, not every written frame; the cast to int is
            // enough for a few seconds of audio.
            return (int) frames();
        }

        private long frames() {
            // With the track playing, the count is played plus the elapsed uptime times the sample
            // rate; at 8000 Hz, 500 ms after play with played 0 gives 500 * 8000 / 1000 = 4000
            // frames.
            long now = since < 0 ? played : played + (SystemClock.uptimeMillis() - since) * track.getSampleRate() / 1000;
            // The cap at the base shadow's count, which is the frames written, keeps playback from
            // running past the data given to the track.
            return Math.min(now, super.getPlaybackHeadPosition());
        }
    }

    @Before
    public void setUp() throws Exception {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        // The player's and loaders' threads run outside JUnit's thread, so their uncaught
        // exceptions are only seen through the default handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        app = RuntimeEnvironment.getApplication();
        AppRun.newInstall();
    }

    @After
    public void tearDown() throws Exception {
        // Detaches any callback a test set on the binder, such as the counting proxy in the VIP
        // test, before AppRun.stopAll runs.
        binder().setCallback(null);
        AppRun.stopAll();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Comparing the list's text rather than its size puts every collected exception into the
        // failure message.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void openingThePlayerPlaysTheChapterAndSavesTheHistory() throws Exception {
        MusicPlayerActivity a = open("bk01", 0);
        // Both the service's flag and ExoPlayer's ready state are needed: the flag alone does not
        // show that the audio is buffered.
        until(() -> player().getPlaybackState() == Player.STATE_READY && MusicService.isPlaying);
        assertEquals("bk01-1", MusicService.currentChapterId);
        // The first chapter lasts 3000 ms; later tests run 3000 ms of clock to reach its end.
        assertEquals(3000, player().getDuration());
        run(1500);
        assertEquals("第1集", text(a, R.id.play_title_tv));
        assertEquals("正在播放", text(a, R.id.player_title_status_tv));
        assertEquals(3000, ((SeekBar) a.findViewById(R.id.seek_bar)).getMax());
        long position = player().getCurrentPosition();
        // After 1500 ms of looper time the paced track has played about 1500 ms; the 200 ms margin
        // each way covers the steps spent getting ready.
        assertTrue("position " + position, position >= 1300 && position <= 1700);
        // The history row for the book is written while the chapter plays, with the chapter id,
        // the duration and a position past zero.
        HistoryRecordBean history = BookDatabase.getInstance().getHistoryRecord("bk01");
        assertEquals("bk01-1", history.getChapterId());
        assertEquals(3000, history.getDuration());
        assertTrue(history.getPosition() > 0);
    }

    @Test
    public void controlsActOnThePlayingChapter() throws Exception {
        MusicPlayerActivity a = open("bk01", 0);
        untilPlaying("bk01-1");
        click(a.findViewById(R.id.iv_start_play));
        // Pausing takes a looper step before the state and the status text change.
        run(100);
        assertFalse(player().getPlayWhenReady());
        assertEquals("暂停播放", text(a, R.id.player_title_status_tv));
        long paused = player().getCurrentPosition();
        run(1000);
        // While paused, frames() returns the frozen count, so a second of clock must leave the
        // position where it was.
        assertEquals(paused, player().getCurrentPosition());

        SeekBar bar = a.findViewById(R.id.seek_bar);
        bar.setProgress(2000);
        // setProgress alone does not call onStopTrackingTouch, so the listener's method is called
        // directly; that is what makes the activity seek.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        run(100);
        assertEquals(2000, player().getCurrentPosition());
        click(a.findViewById(R.id.player_fall_back));
        run(100);
        assertEquals(2000 - 15000, player().getCurrentPosition());
        // played from there, it is the chapter's start
        click(a.findViewById(R.id.iv_start_play));
        until(() -> player().getCurrentPosition() > 0);
        assertTrue(player().getCurrentPosition() < 500);
        assertEquals("bk01-1", MusicService.currentChapterId);
        // The right button moves to the next chapter, which must reach the ready state under its
        // own id.
        click(a.findViewById(R.id.iv_right_play_btn));
        untilPlaying("bk01-2");
        assertEquals("第2集", text(a, R.id.play_title_tv));
        click(a.findViewById(R.id.iv_left_play_btn));
        untilPlaying("bk01-1");
        click(a.findViewById(R.id.iv_left_play_btn));
        // At the first chapter, going back only shows a toast and leaves the playing chapter as it
        // is.
        assertEquals("已经到头了", ShadowToast.getTextOfLatestToast());
        assertEquals("bk01-1", MusicService.currentChapterId);
    }

    @Test
    public void atItsEndTheNextChapterStartsOrTheSameOneInSingleLoop() throws Exception {
        MusicPlayerActivity a = open("bk01", 0);
        untilPlaying("bk01-1");
        // Running the full 3000 ms plays chapter one to its end, and the default order mode then
        // moves on to chapter two.
        run(3000);
        untilPlaying("bk01-2");
        assertEquals("第2集", text(a, R.id.play_title_tv));

        // One click on the mode button moves to single loop, stored as play mode 1.
        click(a.findViewById(R.id.player_mode_btn));
        assertEquals("单集循环", text(a, R.id.player_mode_tv));
        assertEquals(1, PlayerSettings.getInstance().getPlayMode());
        // 2500 ms passes chapter two's end; in single loop it starts again, so it is still chapter
        // two, playing and under a second in.
        run(2500);
        assertEquals("bk01-2", MusicService.currentChapterId);
        assertTrue(player().getPlayWhenReady() && player().getCurrentPosition() < 1000);
        assertEquals("第2集", text(a, R.id.play_title_tv));

        // A second click returns to order mode, so the next end moves on to chapter three.
        click(a.findViewById(R.id.player_mode_btn));
        assertEquals("顺序播放", text(a, R.id.player_mode_tv));
        run(2500);
        untilPlaying("bk01-3");
    }

    @Test
    public void speedIsKeptAndApplied() throws Exception {
        MusicPlayerActivity a = open("bk01", 0);
        untilPlaying("bk01-1");
        click(a.findViewById(R.id.player_speed_dialog));
        // Choosing the 2x option stores the speed, closes the dialog and updates the label on the
        // player screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.play_speed_2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2f, PlayerSettings.getInstance().getSpeed(), 0f);
        assertEquals("2.0X", text(a, R.id.player_speed_tv));
        // ExoPlayer takes the speed from the next input buffer on; a stand-in chapter is one buffer
        click(a.findViewById(R.id.iv_right_play_btn));
        untilPlaying("bk01-2");
        long before = player().getCurrentPosition();
        // At speed 2, half a second of clock should move the position by about 1000 ms; the 150 ms
        // margin covers step timing.
        run(500);
        long moved = player().getCurrentPosition() - before;
        assertTrue("moved " + moved, moved > 850 && moved < 1150);

        // a player made later starts at the kept speed
        ServiceController<MusicService> next = Robolectric.buildService(MusicService.class).create();
        SimpleExoPlayer nextPlayer = ReflectionHelpers.getField(next.get(), "player");
        assertEquals(2f, nextPlayer.getPlaybackParameters().speed, 0f);
        next.destroy();
    }

    @Test
    public void chapterListShowsTheCurrentChapterAndJumpsInEitherOrder() throws Exception {
        MusicPlayerActivity a = open("bk01", 0);
        untilPlaying("bk01-1");
        click(a.findViewById(R.id.play_list_btn));
        Dialog list = ShadowDialog.getLatestDialog();
        // Running 100 ms lets the dialog's list lay out, because findViewHolderForAdapterPosition
        // returns null for rows not yet bound.
        run(100);
        RecyclerView rows = list.findViewById(R.id.list_scroll_rv);
        // The book has five chapters, and the first row marks the playing chapter.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.play_list_playing).getVisibility());

        click(list.findViewById(R.id.list_order_btn));
        assertEquals("倒序", ((TextView) list.findViewById(R.id.list_order_btn_tv)).getText().toString());
        run(100);
        // reversed, the fourth row is the second chapter
        click(rows.findViewHolderForAdapterPosition(3).itemView);
        untilPlaying("bk01-2");
        assertEquals("第2集", text(a, R.id.play_title_tv));
    }

    @Test
    public void chapterTimerStopsPlaybackAfterNChapters() throws Exception {
        MusicPlayerActivity a = open("bk01", 0);
        untilPlaying("bk01-1");
        click(a.findViewById(R.id.play_timing_btn));
        // The timing screen is opened from the intent that the timing button started.
        PlayTimingActivity timing = AppRun.open(PlayTimingActivity.class, shadowOf(app).getNextStartedActivity());
        // Choosing set_rb_2 also turns on the stop switch.
        click(timing.findViewById(R.id.set_rb_2));
        assertTrue(((Switch) timing.findViewById(R.id.set_stop_switch)).isChecked());
        click(timing.findViewById(R.id.timing_back_btn));
        // Chapter one plays out and chapter two starts; that chapter must end the count.
        run(3000);
        untilPlaying("bk01-2");
        // At chapter two's end, play-when-ready goes false with the player ended instead of moving
        // to chapter three.
        until(() -> !player().getPlayWhenReady());
        assertEquals("bk01-2", MusicService.currentChapterId);
        assertEquals(Player.STATE_ENDED, player().getPlaybackState());
        // The timer clears its flag once it has stopped playback.
        assertFalse(PlayerSettings.getInstance().isTimingOpen());
    }

    @Test
    public void minuteTimerReplacesTheChapterTimerAndPausesEvenALoopingChapter() throws Exception {
        MusicPlayerActivity a = open("bk01", 0);
        untilPlaying("bk01-1");
        click(a.findViewById(R.id.play_timing_btn));
        PlayTimingActivity timing = AppRun.open(PlayTimingActivity.class, shadowOf(app).getNextStartedActivity());
        // set_rb_1 picks the minute timer and timing_rb_10 ten minutes; the clock read right after
        // is the timer's start, used to aim just short of its end.
        click(timing.findViewById(R.id.set_rb_1));
        click(timing.findViewById(R.id.timing_rb_10));
        long set = SystemClock.elapsedRealtime();
        // Picking the minute timer leaves the chapter stop switch off.
        assertFalse(((Switch) timing.findViewById(R.id.set_stop_switch)).isChecked());
        untilPlaying("bk01-2");

        // Single loop makes chapter two repeat, so only the timer can stop it.
        click(a.findViewById(R.id.player_mode_btn));
        // Runs the clock to nine minutes fifty seconds after the timer was set, in 2000 ms steps
        // to keep ten minutes of clock fast; the timer has not fired yet and the chapter is still
        // looping.
        run(set + 9 * 60_000 + 50_000 - SystemClock.elapsedRealtime(), 2000);
        assertTrue(player().getPlayWhenReady());
        assertEquals("bk01-2", MusicService.currentChapterId);
        // Twenty more seconds passes the ten-minute mark, so playback pauses and the timing flag
        // clears.
        run(20_000, 2000);
        assertFalse(player().getPlayWhenReady());
        assertFalse(PlayerSettings.getInstance().isTimingOpen());

        // a timer switched off lets playback run on
        click(a.findViewById(R.id.iv_start_play));
        click(timing.findViewById(R.id.timing_rb_10));
        click(timing.findViewById(R.id.timing_stop_switch));
        run(11 * 60_000, 2000);
        assertTrue(player().getPlayWhenReady());
    }

    @Test
    public void aVipChapterIsNotPlayed() throws Exception {
        // Index 3 is the fourth chapter, which the service refuses to play.
        MusicPlayerActivity a = open("bk01", 3);
        AtomicInteger refusals = new AtomicInteger();
        // The dynamic proxy counts onPlayFailed calls and forwards every callback to the activity,
        // so the screen still gets each one; the wait ends after the first refusal.
        binder().setCallback((MusicService.PlaybackCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MusicService.PlaybackCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onPlayFailed")) {
                        refusals.incrementAndGet();
                    }
                    return method.invoke(a, args);
                }));
        until(() -> refusals.get() > 0);
        run(500);
        // After the refusal the title shows the chapter asked for, while the service holds no
        // current chapter, the player stays idle and nothing plays.
        assertEquals("第4集", text(a, R.id.play_title_tv));
        assertEquals("", MusicService.currentChapterId);
        assertEquals(Player.STATE_IDLE, player().getPlaybackState());
        assertFalse(MusicService.isPlaying);
    }

    @Test
    public void moreMenuAsksForLoginThenOffersItsActions() throws Exception {
        MusicPlayerActivity a = open("bk01", 0);
        untilPlaying("bk01-1");
        // When not signed in, the menu button shows a toast and starts the login screen instead of
        // opening the menu.
        click(a.findViewById(R.id.play_menu_btn));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Setting the login flag directly lets the menu open without the sign-in steps.
        UserManager.getInstance().setLogin(true);
        click(a.findViewById(R.id.play_menu_btn));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof PlayMenuDialog && menu.isShowing());
        click(menu.findViewById(R.id.menu_share_wechat));
        // No sharing app is installed under Robolectric, so sharing ends with a toast.
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        List<DownloadTask> posted = new ArrayList<>();
        // The subscription catches the DownloadTask posted on the RxBus during the click and is
        // disposed right after; the task's id is the playing chapter's id.
        Disposable watch = RxBus.getInstance().observe(DownloadTask.class).subscribe(posted::add);
        click(menu.findViewById(R.id.menu_download));
        watch.dispose();
        assertEquals("开始下载当前章节", ShadowToast.getTextOfLatestToast());
        assertEquals("bk01-1", posted.get(0).getTaskId());
        // The download entry closes the menu; it is opened again to reach the timing entry.
        assertFalse(menu.isShowing());
        click(a.findViewById(R.id.play_menu_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.menu_timing));
        assertEquals(PlayTimingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void relatedBooksAndReviewsShowInThePlayer() throws Exception {
        MusicPlayerActivity a = open("bk01", 0);
        RecyclerView related = a.findViewById(R.id.player_recom_rv);
        // Related books load asynchronously; the list holds at most six books and never the open
        // book itself.
        until(() -> related.getAdapter().getItemCount() > 0);
        run(100);
        assertTrue(related.getAdapter().getItemCount() <= 6);
        for (BookBean b : ((BaseRecyclerAdapter<BookBean>) related.getAdapter()).getItems()) {
            assertFalse(b.getId().equals("bk01"));
        }
        assertEquals("我来发表第4条评论", text(a, R.id.player_comment_tv));
        // With three reviews, the prompt names the fourth and the count reads 3.
        assertEquals("（3）", text(a, R.id.player_title_review_count));
        // A related row leads to the book's details and the review button to every review.
        click(related.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(BookDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(a.findViewById(R.id.player_review_btn));
        assertEquals(AllReviewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationButtonsCallsAndNetworkLossControlPlayback() throws Exception {
        MusicPlayerActivity a = open("bk01", 0);
        untilPlaying("bk01-1");
        // Each broadcast resets the click throttle and runs 100 ms so the service's receiver can
        // act.
        broadcast("notice_next_btn");
        untilPlaying("bk01-2");
        assertEquals("第2集", text(a, R.id.play_title_tv));
        broadcast("notice_last_btn");
        untilPlaying("bk01-1");
        assertEquals("第1集", text(a, R.id.play_title_tv));
        // notice_play toggles: the first pauses, the second resumes.
        broadcast("notice_play");
        assertFalse(player().getPlayWhenReady());
        broadcast("notice_play");
        assertTrue(player().getPlayWhenReady());
        // notice_forward_btn also moves on to the next chapter.
        broadcast("notice_forward_btn");
        untilPlaying("bk01-2");

        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        // A ringing call pauses playback, and the return to idle resumes it because the call
        // paused it.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        run(50);
        assertFalse(player().getPlayWhenReady());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        run(50);
        assertTrue(player().getPlayWhenReady());
        // paused by the user, it stays paused through a call the user makes
        broadcast("notice_play");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        run(50);
        assertFalse(player().getPlayWhenReady());
        // Playback must be running again before the network part.
        broadcast("notice_play");

        // network(-1) means no connection; the connectivity broadcast pauses the player and shows
        // the retry prompt.
        AppRun.network(-1);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertFalse(player().getPlayWhenReady());
        assertTrue(AppRun.visibleTexts().contains("发生网络错误，是否重试？"));
        // Back on Wi-Fi, the same broadcast resumes playback.
        AppRun.network(ConnectivityManager.TYPE_WIFI);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(player().getPlayWhenReady());
    }

    @Test
    public void notificationPlayWithNothingLoadedPlaysTheLastBookListenedTo() throws Exception {
        saveLastListened();
        // With no book open, notice_play falls back to the history and its last chapter, bk02-2.
        broadcast("notice_play");
        untilPlaying("bk02-2");
    }

    /** The history's last chapter listened to: bk02's second. */
    private static void saveLastListened() {
        HistoryRecordBean last = new HistoryRecordBean();
        last.setBookId("bk02");
        last.setChapterId("bk02-2");
        last.setChapterIndex(1);
        // The current time makes this the newest history record.
        last.setUpdateTime(System.currentTimeMillis());
        BookDatabase.getInstance().saveHistory(last);
    }

    @Test
    public void offlineTheNotificationPlaysTheLastChapterListenedToFromItsFile() throws Exception {
        saveLastListened();
        ChapterBean downloaded = new ChapterBean(); // the one chapter of the book on the phone
        downloaded.setBookId("bk02");
        downloaded.setChapterId("bk02-2");
        downloaded.setIndex(1);
        downloaded.setDownloaded(true);
        BookDatabase.getInstance().saveChapter(downloaded);
        // The file goes where DownloadFileUtils looks for a downloaded chapter; it is fetched
        // while the network is still on.
        File file = new File(DownloadFileUtils.getFilePath("bk02", "bk02-2"));
        file.getParentFile().mkdirs();
        Files.copy(new URL("http://statics.zhuishushenqi.com/audio/bk02-2.wav").openStream(), file.toPath());
        // Offline, the chapter can only play from that file.
        AppRun.network(-1);
        broadcast("notice_play");
        untilPlaying("bk02-2");
    }

    @Test
    public void onMobileDataThePlayerAsksBeforePlaying() throws Exception {
        AppRun.network(ConnectivityManager.TYPE_MOBILE);
        MusicPlayerActivity a = open("bk01", 0);
        untilPlaying("bk01-1");
        // On mobile data the chapter starts, then within about a second the flow dialog appears
        // and playback waits for an answer.
        run(1100);
        Dialog flow = ShadowDialog.getLatestDialog();
        assertTrue(flow instanceof PlayerFlowDialog && flow.isShowing());
        assertFalse(player().getPlayWhenReady());
        // Allowing today resumes playback and stores today's date as yyyy-MM-dd, which the next
        // chapter checks against.
        click(flow.findViewById(R.id.flow_allow_today));
        run(100);
        assertTrue(player().getPlayWhenReady());
        assertNull(((ImageView) a.findViewById(R.id.iv_start_play)).getDrawable()); // its icon is the background
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), PlayerSettings.getInstance().getMobilePlayDate());
        click(a.findViewById(R.id.iv_right_play_btn));
        untilPlaying("bk01-2");
        // The next chapter plays past the same 1100 ms without asking again.
        run(1100);
        assertTrue(player().getPlayWhenReady());
    }

    @Test
    public void reopeningThePlayerKeepsThePlayingChapterAndASavedChapterResumesUnlessFinished() throws Exception {
        // A saved chapter at position 1000 makes the first play resume there rather than at zero.
        ChapterBean saved = new ChapterBean();
        saved.setChapterId("bk01-1");
        saved.setBookId("bk01");
        saved.setPosition(1000);
        BookDatabase.getInstance().saveChapter(saved);
        MusicPlayerActivity a = open("bk01", 0);
        untilPlaying("bk01-1");
        assertTrue(player().getCurrentPosition() >= 1000);
        run(1000);
        long position = player().getCurrentPosition();
        // Back finishes the screen, but playback goes on: a new screen for the same chapter keeps
        // it, so the position has moved past the one read before.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        a = open("bk01", 0);
        run(300);
        assertTrue(player().getCurrentPosition() > position);
        assertEquals("bk01-1", MusicService.currentChapterId);

        // played to its end, the chapter starts over next time
        untilPlaying("bk01-2");
        // Chapter one ended before chapter two started, so going back plays it from under 500 ms,
        // not from its saved position.
        click(a.findViewById(R.id.iv_left_play_btn));
        untilPlaying("bk01-1");
        assertTrue(player().getCurrentPosition() < 500);
    }

    // ---- helpers ----

    private MusicPlayerActivity open(String bookId, int chapter) throws Exception {
        BookBean book = new BookBean();
        book.setId(bookId);
        MusicPlayerActivity.start(app, book, null, chapter, false, null);
        return AppRun.open(MusicPlayerActivity.class, shadowOf(app).getNextStartedActivity());
    }

    private MusicService.PlayerBinder binder() {
        // Asks the running service for its binder each time, so the binder always belongs to the
        // current service.
        return (MusicService.PlayerBinder) AppRun.service(MusicService.class).onBind(null);
    }

    private SimpleExoPlayer player() {
        // Reads the private player field on every call, so a test sees whichever player the
        // service holds now.
        return ReflectionHelpers.getField(AppRun.service(MusicService.class), "player");
    }

    private static void click(View v) {
        // Zeroing ClickUtils' static lastClickTime before each click means an earlier click can't
        // make this one count as too soon.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        v.performClick();
    }

    private void broadcast(String action) throws InterruptedException {
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        app.sendBroadcast(new Intent(action));
        // The 100 ms run gives receivers on the main looper time to handle the intent.
        run(100);
    }

    private static void run(long ms) throws InterruptedException {
        // Ten-millisecond steps keep the clock close to the player threads' pace.
        run(ms, 10);
    }

    /** Runs the app's clock for ms, in steps, leaving the player and network threads real time to work. */
    private static void run(long ms, long step) throws InterruptedException {
        // The loop runs ceil(ms / step) steps: run(2500) is 250 steps of 10 ms, run(11 * 60_000,
        // 2000) is 330 steps, and a zero or negative ms runs none.
        for (long t = 0; t < ms; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            Thread.sleep(1);
        }
    }

    private void untilPlaying(String chapterId) throws InterruptedException {
        // The id, the service's playing flag and ExoPlayer's ready state must all hold at once.
        until(() -> chapterId.equals(MusicService.currentChapterId) && MusicService.isPlaying
                && player().getPlaybackState() == Player.STATE_READY);
    }

    private void until(BooleanSupplier done) throws InterruptedException {
        // The limit is 20 s of wall time, not looper time; each check runs 10 ms of clock.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // On timeout the error names the current chapter, ExoPlayer's state number and
                // whether it is paused.
                throw new AssertionError("not reached in 20 s; playing " + MusicService.currentChapterId + " in state "
                        + player().getPlaybackState() + (player().getPlayWhenReady() ? "" : ", paused"));
            }
            run(10);
        }
    }
}
