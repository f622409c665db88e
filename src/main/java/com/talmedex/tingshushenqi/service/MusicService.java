/*
 * Plays audiobook chapters in the background through one ExoPlayer instance, fed either by
 * PlayerBinder.playBook or by rebuilding the newest history record. playChapter turns a chapter
 * into a downloaded file or, through an HTTP lookup, a stream URL, and the player listener
 * advances through the static playlist when a chapter ends. Network, telephony, audio-focus,
 * headset and notification-button events all end in setPlayWhenReady. State changes go back out as
 * messageHandler messages to the PlaybackCallback, as RefreshEvent posts and as a refreshed
 * foreground notification, while progressTicker saves progress every second.
 */
package com.talmedex.tingshushenqi.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RemoteViews;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.ApiUrls;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.broadcast.NetBroadcastReceiver;
import com.talmedex.tingshushenqi.broadcast.NoticePlayerReceiver;
import com.talmedex.tingshushenqi.event.RefreshEvent;
import com.talmedex.tingshushenqi.event.PlayerCommand;
import com.talmedex.tingshushenqi.event.SleepTimerEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.model.bean.CollectRecordBean;
import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.model.store.PlayerSettings;
import com.talmedex.tingshushenqi.utils.ClickUtils;
import com.talmedex.tingshushenqi.utils.DownloadFileUtils;
import com.talmedex.tingshushenqi.utils.HttpClient;
import com.talmedex.tingshushenqi.utils.MinuteCountDownTimer;
import com.talmedex.tingshushenqi.utils.NetworkUtils;

import okhttp3.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicService extends Service {
    /**
     * Registered in onCreate and unregistered in onDestroy; its listener pauses streaming playback
     * when connectivity drops and resumes it when connectivity returns.
     */
    private NetBroadcastReceiver netReceiver;
    private IntentFilter netFilter;
    /**
     * Created once in initPlayer and set to null by releasePlayer or onDestroy. Most binder
     * methods dereference it without a null check, so they must not be called after releasePlayer.
     */
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private TelephonyManager telephonyManager;
    private PhoneCallListener phoneListener;
    /**
     * Receives the five notice_* broadcast actions that the notification buttons send; registered
     * in onCreate with noticeFilter.
     */
    private NoticePlayerReceiver noticeReceiver;
    private IntentFilter noticeFilter;
    private IntentFilter screenOffFilter;
    private BroadcastReceiver screenOffReceiver;
    /**
     * The single client listener, replaced by PlayerBinder.setCallback. Each call site checks it
     * for null, so events are simply dropped while no callback is set.
     */
    private PlaybackCallback playbackCallback;
    /**
     * Minute countdown for type 1 sleep events. It is cancelled and detached from its finish
     * listener before being replaced or dropped.
     */
    private MinuteCountDownTimer sleepTimer;
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * True while a type 2 chapter-count limit is active. It and sleepTimer exclude each other:
     * starting the minute timer clears this mode, and starting this mode cancels the timer.
     */
    private boolean chapterCountMode = false;
    /**
     * Last ExoPlayer state seen by PlayerEventListener. progressTicker records progress only while
     * it equals Player.STATE_READY.
     */
    private int playbackState = 0;

    private Notification notification;
    private RemoteViews fullRemoteViews;
    private RemoteViews miniRemoteViews;
    private NotificationManager notificationManager;

    /**
     * True when the current chapter plays from a downloaded file. While true, network changes are
     * ignored and togglePlay may resume even when offline.
     */
    public static boolean isLocalSource = false;
    /**
     * Mirrors playWhenReady as of the last non-IDLE state change, so it keeps its previous value
     * while the player is idle.
     */
    public static boolean isPlaying = false;
    /**
     * Position of the current chapter in playlist. After an offline loadChapters this is a
     * position in the filtered list, not the chapter's own index.
     */
    private int currentIndex = 0;
    /**
     * Newest history record, reloaded by each refreshNotification and used only for the
     * notification's text and cover.
     */
    private HistoryRecordBean currentHistory;
    private Handler messageHandler;
    /**
     * Chapters left before stopping in chapter-count mode. It is decremented on each natural
     * chapter end and by PlayerBinder.nextChapter.
     */
    private int remainingChapters = 0;
    /**
     * Chapters that ended naturally since the last playBook or loadChapters. It goes back to 0
     * whenever it reaches 3.
     */
    private int completedCount = 0;
    private AudioManager audioManager;
    private MediaSession mediaSession;

    private HttpClient httpClient;
    private BookDatabase bookRepository;
    private PlayerSettings settings;
    /**
     * Shared chapter list. playBook replaces the reference with the caller's list, while
     * loadChapters clears and refills an existing list in place, so a list handed to playBook can
     * later be emptied and refilled here.
     */
    public static List<ChapterBean> playlist;

    /**
     * Id of the chapter last prepared in the player. playBook compares it with the saved history
     * to decide whether the requested chapter is already loaded.
     */
    public static String currentChapterId = "";
    public static String currentCoverUrl = "";
    private Handler progressHandler;
    private BookBean currentBook;
    /**
     * Set to null at the start of playChapter and set again only once the player is prepared.
     * Progress and history writes therefore pause while a stream URL is being fetched.
     */
    private ChapterBean currentChapter;


    @Override
    public void onCreate() {
        super.onCreate();
        httpClient = HttpClient.getInstance();
        bookRepository = BookDatabase.getInstance();
        // settings must be assigned before initPlayer below, which reads the saved play mode and
        // speed from it.
        settings = PlayerSettings.getInstance();
        // 电话状态监听
        phoneListener = new PhoneCallListener(this);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_CALL_STATE delivers ringing and idle transitions to phoneListener. onDestroy
        // detaches it with LISTEN_NONE.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        // 初始化播放器
        this.initPlayer();
        this.subscribeEvents();

        progressHandler = new Handler();
        // 播放进度状态变更
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message codes: 1 reports a play failure, 2 carries playWhenReady and
                // playbackState in its Bundle, 3 reports that playback started, 4 rebuilds the
                // notification views and 5 pushes the notification. The handler uses the looper of
                // the thread that ran onCreate, so background work sends messages here to reach
                // the callback and the player on that thread.
                if (msg.what == 1) {
                    if (playbackCallback != null) {
                        playbackCallback.onPlayFailed();
                    }
                }
                if (msg.what == 2) {
                    if (playbackCallback != null) {
                        Bundle bundle = msg.getData();
                        playbackCallback.onPlaybackStateChanged(bundle.getBoolean("playWhenReady"), bundle.getInt("playbackState"));
                    }
                }
                if (msg.what == 3) {
                    if (playbackCallback != null) {
                        playbackCallback.onPlayStarted();
                    }
                }
                if (msg.what == 4) {
                    refreshNotification();
                }
                if (msg.what == 5) {
                    // 190122 is the same id passed to startForeground, so notify replaces the
                    // foreground notification instead of adding a second one. notificationManager
                    // is null before the first onStartCommand and after onDestroy.
                    if (notificationManager != null) {
                        notificationManager.notify(190122, notification);
                    }
                    //执行GC操作
                    System.gc();
                }
            }
        };

        //获取系统音频服务
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        netFilter = new IntentFilter();
        netFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netReceiver = new NetBroadcastReceiver();
        netReceiver.setNetworkChangeListener(new NetBroadcastReceiver.NetworkChangeListener() {
            // Remembers that this listener, and not the user, paused playback. Only such pauses
            // resume automatically when connectivity comes back.
            boolean pausedByNetwork = false;


            @Override
            public void onNetworkChanged(int networkType) {
                // Local files need no network, so only streamed playback reacts to connectivity
                // changes.
                if (!isLocalSource) {
                    if (player != null && NetworkUtils.isConnected()) {
                        if (pausedByNetwork) {
                            pausedByNetwork = false;
                            player.setPlayWhenReady(true);
                        }
                    } else {
                        if (isPlaying) {
                            pausedByNetwork = true;
                            player.setPlayWhenReady(false);
                            // Posts the same RefreshEvent(2) that the other pause paths post, so
                            // observers learn of the pause.
                            RxBus.getInstance().post(new RefreshEvent(2));
                        }
                    }
                }
            }
        });
        registerReceiver(netReceiver, netFilter);
        // 通知栏广播
        noticeFilter = new IntentFilter();
        noticeFilter.addAction("notice_fall_back_btn");
        noticeFilter.addAction("notice_last_btn");
        noticeFilter.addAction("notice_play");
        noticeFilter.addAction("notice_next_btn");
        noticeFilter.addAction("notice_forward_btn");
        noticeReceiver = new NoticePlayerReceiver();
        noticeReceiver.setControlListener(new NoticePlayerReceiver.NoticeControlListener() {
            @Override
            public void onSeek(boolean isFall) {
                // true 快退  false 快进
                if (isPlaying) {
                    if (isFall) {
                        // Seeks 15000 ms relative to the current position, for example 60000 to
                        // 45000 for fall back or to 75000 for forward. Nothing happens while
                        // paused.
                        player.seekTo(player.getCurrentPosition() - 15 * 1000);
                    } else {
                        player.seekTo(player.getCurrentPosition() + 15 * 1000);
                    }
                }
            }

            @Override
            public void onSkipChapter(boolean isLast) {
                // true 上一集  false 下一集
                if (ClickUtils.isFastClick(800)) {
                    return;
                }
                // The bounds check covers both directions. Previous needs currentIndex > 0 and
                // next needs currentIndex < size - 1, so at either end a tap does nothing and
                // onChapterSwitched is not called. Unlike PlayerBinder.nextChapter, this path does
                // not decrement remainingChapters.
                if (playlist != null && currentIndex >= 0 && currentIndex < playlist.size()) {
                    if (isLast) {
                        if (currentIndex > 0) {
                            // The pre-decrement moves currentIndex before playChapter, so the
                            // index already names the chapter being loaded when callbacks read it.
                            playChapter(playlist.get(--currentIndex));
                            if (playbackCallback != null) {
                                playbackCallback.onChapterSwitched(-1);
                            }
                        }
                    } else if (currentIndex < playlist.size() - 1) {
                        playChapter(playlist.get(++currentIndex));
                        if (playbackCallback != null) {
                            playbackCallback.onChapterSwitched(1);
                        }
                    }
                }
            }

            @Override
            public void onPlay() {
                // Same toggle as the headset hook, including restoring the newest history entry
                // when nothing is loaded yet.
                togglePlay();
            }
        });
        registerReceiver(noticeReceiver, noticeFilter);
        // Set up after the receivers so that headset presses reach togglePlay with every listener
        // in place.
        setupMediaSession();

    }

    /**
     * Both subscriptions observe on the Android main thread and go into disposables, which
     * onDestroy disposes.
     */
    private void subscribeEvents() {
        addDisposable(RxBus.getInstance().observe(SleepTimerEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(timerEvent -> {
            // Type 1 starts or stops a minute-based sleep timer and type 2 a chapter-count limit.
            // Both read isTimingOpen and getTimingTime from settings, so the settings must be
            // written before the event is posted.
            switch (timerEvent.getType()) {
                case 1: {
                    if (settings.isTimingOpen()) {
                        // 取消集数设置
                        if (chapterCountMode) {
                            chapterCountMode = false;
                            remainingChapters = 0;
                        }
                        // The old timer is cancelled and its finish listener cleared before a new
                        // one is created, so a replaced timer's callback is detached.
                        if (sleepTimer != null) {
                            sleepTimer.cancel();
                            sleepTimer.setOnFinishListener(null);
                            sleepTimer = null;
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", settings.getTimingTime() + "分钟");
                        MobclickAgent.onEvent(getBaseContext(), "timing", map);
                        // Here getTimingTime is a number of minutes; for example, 30 starts a
                        // 30-minute countdown.
                        sleepTimer = new MinuteCountDownTimer(this, settings.getTimingTime());
                        sleepTimer.start();
                        sleepTimer.setOnFinishListener(new MinuteCountDownTimer.OnFinishListener() {
                            @Override
                            public void onTimerFinished() {
                                // Turns the timing flag off before pausing, so the stored setting
                                // shows that the timer has run out, then gives up audio focus like
                                // a manual pause.
                                MusicService.this.settings.setTimingOpen(false);
                                if (player != null) {
                                    player.setPlayWhenReady(false);
                                    audioManager.abandonAudioFocus(focusListener);
                                }
                            }
                        });
                    } else {
                        // Timing switched off: the timer is only dropped, and playback continues.
                        if (sleepTimer != null) {
                            sleepTimer.cancel();
                            sleepTimer.setOnFinishListener(null);
                            sleepTimer = null;
                        }
                    }
                    break;
                }
                case 2: {
                    if (settings.isTimingOpen()) {
                        // The chapter-count limit replaces any running minute timer.
                        if (sleepTimer != null) {
                            sleepTimer.cancel();
                            sleepTimer.setOnFinishListener(null);
                            sleepTimer = null;
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", settings.getTimingTime() + "集");
                        MobclickAgent.onEvent(getBaseContext(), "Set", map);
                        // Here getTimingTime is a chapter count. With 3, the first two natural
                        // chapter ends each advance to the next chapter and the third ending stops
                        // playback; see the STATE_ENDED branch.
                        chapterCountMode = true;
                        remainingChapters = settings.getTimingTime();
                    } else {
                        chapterCountMode = false;
                        remainingChapters = 0;
                    }
                    break;
                }
            }
        }));

        addDisposable(RxBus.getInstance()
                .observe(PlayerCommand.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(playerCommand -> {
                    // Command 2 pauses from outside the service. It announces the pause
                    // the same way the other pause paths do.
                    if (playerCommand.getCommand() == 2) {
                        player.setPlayWhenReady(false);
                        audioManager.abandonAudioFocus(focusListener);
                        RxBus.getInstance().post(new RefreshEvent(2));
                    }
                }));
    }

    /**
     * Only a headset-hook release (ACTION_UP) toggles playback, so one press acts once and not on
     * both key down and key up. Other media keys go to the default MediaSession.Callback handling.
     */
    @SuppressLint("WrongConstant")
    private void setupMediaSession() {
        mediaSession = new MediaSession(this, "com.talmedex.tingshushenqi");
        mediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public boolean onMediaButtonEvent(@NonNull Intent mediaButtonIntent) {
                if (Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonIntent.getAction())) {
                    KeyEvent event = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    int keyCode = event.getKeyCode();
                    if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK && event.getAction() == KeyEvent.ACTION_UP) {
                        togglePlay();
                    }
                }
                return super.onMediaButtonEvent(mediaButtonIntent);
            }
        });
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS);
        mediaSession.setActive(true);
    }

    /**
     * Shared by the notification play button and the headset hook. Pausing always gives up audio
     * focus. Resuming with no playlist or book rebuilds the session from the newest history
     * record, and loadChapters then fetches the chapters and plays that index; with no history
     * nothing happens. Otherwise resuming needs audio focus to be granted, and when offline only a
     * local file may resume; a streamed chapter reports onPlayFailed instead.
     */
    private void togglePlay() {
        if (isPlaying) {
            player.setPlayWhenReady(false);
            audioManager.abandonAudioFocus(focusListener);
        } else {
            if (playlist == null || currentBook == null) {
                List<HistoryRecordBean> histories = bookRepository.getHistoryRecords();
                if (histories != null && histories.size() > 0) {
                    HistoryRecordBean historyBean = histories.get(0);
                    currentBook = new BookBean();
                    currentBook.setId(historyBean.getBookId());
                    currentBook.setTitle(historyBean.getTitle());
                    currentBook.setCover(historyBean.getCover());
                    currentBook.setShortIntro(historyBean.getShortIntro());
                    currentBook.setAuthor(historyBean.getAuthor());
                    currentBook.setCategory(historyBean.getCategory());
                    currentBook.setLastChapter(historyBean.getLastChapter());
                    // The saved chapter index is used as a playlist position. Online loadChapters
                    // gives each chapter index i at position i, and offline loadChapters maps it
                    // to the filtered position.
                    currentIndex = historyBean.getChapterIndex();
                    currentCoverUrl = historyBean.getCover();
                    loadChapters(historyBean.getBookId());
                }
            } else {
                if (!NetworkUtils.isConnected()) {
                    if (isLocalSource) {
                        if (requestFocus()) {
                            player.setPlayWhenReady(true);
                        }
                    } else {
                        if (playbackCallback != null) {
                            playbackCallback.onPlayFailed();
                        }
                    }
                } else {
                    if (requestFocus()) {
                        player.setPlayWhenReady(true);
                    }
                }
            }
        }
    }

    // 初始化音频焦点事件
    AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
        // Permanent and transient loss both pause, and regaining focus resumes. Other focus
        // changes, such as a loss that allows ducking, fall through with no action.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                if (player != null) {
                    player.setPlayWhenReady(false);
                }

                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (player != null) {
                    player.setPlayWhenReady(false);
                }

                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (player != null) {
                    player.setPlayWhenReady(true);
                }

                break;
        }
    };

    /**
     * resumeAfterCall records whether playback was on when ringing started, so a call that arrives
     * while paused does not start playback when it ends. Only RINGING and IDLE are handled, so a
     * call that goes off-hook without ringing first does not pause playback.
     */
    private final class PhoneCallListener extends PhoneStateListener {
        // Simple PhoneCallListener, just to pause when call comes in, and
        // continue when call ends
        private boolean resumeAfterCall = false;
        private Context appContext;

        public PhoneCallListener(Context context) {
            appContext = context;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        if (player != null && player.getPlayWhenReady()) {
                            resumeAfterCall = true;
                            player.setPlayWhenReady(false);
                        } else {
                            resumeAfterCall = false;
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    try {
                        if (player != null && resumeAfterCall) {
                            resumeAfterCall = false;
                            player.setPlayWhenReady(true);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Handed to bound clients, with a new instance for each onBind; all instances share the
     * service's fields. Methods run on the caller's thread and most dereference player directly,
     * so they are valid only between onCreate and releasePlayer.
     */
    public class PlayerBinder extends Binder {

        /**
         * Message 2 is sent without data, so the callback receives the empty Bundle's defaults:
         * playWhenReady false and state 0. Each call posts another ticker chain that reschedules
         * itself every second until onDestroy removes it.
         */
        public void startProgressUpdates() {
            progressHandler.post(progressTicker);
            messageHandler.sendEmptyMessage(2);
        }

        /**
         * Starts only when audio focus is granted. Unlike togglePlay, there is no network check
         * here.
         */
        public void resume() {
            if (requestFocus()) {
                player.setPlayWhenReady(true);
            }
        }

        /**
         * Gives up focus before pausing. The focus listener is not told of a focus change it
         * caused itself, so it will not resume playback.
         */
        public void pause() {
            audioManager.abandonAudioFocus(focusListener);
            player.setPlayWhenReady(false);
        }

        /**
         * At index 0 this does nothing. It calls neither onChapterSwitched nor the fast-click
         * guard used by the notification buttons.
         */
        public void previousChapter() {
            if (currentIndex == 0) {
                return;
            }
            playChapter(playlist.get(--currentIndex));
        }

        /**
         * In chapter-count mode a manual skip counts against remainingChapters, but only the
         * STATE_ENDED branch stops playback. For example, with 1 remaining, a skip gives 0 and the
         * next natural end gives -1, which stops playback.
         */
        public void nextChapter() {
            if (playlist.size() - 1 > currentIndex) {
                playChapter(playlist.get(++currentIndex));
                if (chapterCountMode) {
                    --remainingChapters;
                }
            }
        }

        /**
         * Resets the ended-chapter count and adopts the book, list and index. A null list triggers
         * loadChapters. Otherwise, if the saved history points at the same chapter index and
         * currentChapterId equals its chapter id, the chapter counts as already loaded: a paused
         * player resumes, and a playing one re-sends message 2 so a newly attached callback
         * catches up. Any mismatch reloads the chapter through playChapter.
         */
        public void playBook(BookBean book, List<ChapterBean> chapters, int chapterIndex) {
            completedCount = 0;
            currentBook = book;
            playlist = chapters;
            currentIndex = chapterIndex;
            if (playlist == null) {
                loadChapters(currentBook.getId());
            } else {
                HistoryRecordBean history = bookRepository.getHistoryRecord(currentBook.getId());
                if (history != null && currentChapterId != null) {
                    // 通过chapterId判断是否在本服务缓存中
                    if (history.getChapterIndex() == playlist.get(currentIndex).getIndex() && currentChapterId.equals(history.getChapterId())) {
                        // 切换页面后重新播放进行回调
                        if (!isPlaying) {
                            player.setPlayWhenReady(true);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("playWhenReady", isPlaying);
                            bundle.putInt("playbackState", playbackState);
                            Message m = new Message();
                            m.setData(bundle);
                            m.what = 2;
                            messageHandler.sendMessage(m);
                        }
                    } else {
                        playChapter(playlist.get(currentIndex));
                    }
                } else {
                    playChapter(playlist.get(currentIndex));
                }
            }
        }

        public boolean isPlayWhenReady() {
            return player.getPlayWhenReady();
        }

        /**
         * isPlaying is cleared first; progressTicker dereferences player only while isPlaying is
         * true, so it stops touching the released player. onDestroy's own release is then skipped
         * by its null check.
         */
        public void releasePlayer() {
            if (player != null) {
                isPlaying = false;
                player.release();
                player = null;
                trackSelector = null;
                audioManager.abandonAudioFocus(focusListener);
            }
        }

        /**
         * ExoPlayer returns C.TIME_UNSET while the duration is unknown, for example before the
         * media is prepared.
         */
        public long getDuration() {
            return player.getDuration();
        }

        /**
         * position is an absolute offset in milliseconds from the start of the current chapter.
         */
        public void seekTo(long position) {
            player.seekTo(position);
        }

        /**
         * offset is in milliseconds. A positive value moves forward, a negative value moves back.
         */
        public void seekBy(int offset) {
            // For example, at 120000 ms an offset of -15000 seeks to 105000 ms.
            player.seekTo(player.getCurrentPosition() + offset); //快进或倒退
        }

        /**
         * Pitch stays at 1, so a speed of 1.5 plays 50% faster without raising the voice. The
         * value is not saved; initPlayer applies only the speed stored in settings.
         */
        public void setSpeed(float speed) {
            PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1f);
            player.setPlaybackParameters(playbackParameters);
        }

        public void setCallback(PlaybackCallback callback) {
            // Replaces any earlier callback. null is accepted, because every call site checks for
            // it.
            playbackCallback = callback;
        }

        /**
         * Not saved. initPlayer maps settings.getPlayMode() the same way, with 1 meaning repeat
         * one.
         */
        public void setRepeatMode(int repeatMode) {
            // 1 单集循环  其他 不循环
            if (repeatMode == 1) {
                player.setRepeatMode(Player.REPEAT_MODE_ONE);
            } else {
                player.setRepeatMode(Player.REPEAT_MODE_OFF);
            }
        }

    }

    /**
     * Reschedules itself every 1000 ms until onDestroy removes it. On each tick while playing and
     * ready, it reports the position and upserts a history row for the book and a row for the
     * chapter, so saved resume points are about a second old at most.
     */
    private Runnable progressTicker = new Runnable() {
        public void run() {
            if (isPlaying && playbackState == Player.STATE_READY) {
                if (playbackCallback != null) {
                    playbackCallback.onProgress((int) (player.getCurrentPosition()));
                }
                //更新 history  ，  chapter  表存入, 播放记录
                if (currentBook != null && currentChapter != null) {
                    HistoryRecordBean book = new HistoryRecordBean();
                    book.setBookId(currentBook.getId());
                    book.setTitle(currentBook.getTitle());
                    book.setShortIntro(currentBook.getShortIntro());
                    book.setCover(currentBook.getCover());
                    book.setAuthor(currentBook.getAuthor());
                    book.setCategory(currentBook.getCategory());
                    book.setLastChapter(currentBook.getLastChapter());
                    book.setChapterId(currentChapter.getChapterId());
                    book.setChapterIndex(currentChapter.getIndex());
                    book.setPosition((int) (player.getCurrentPosition()));
                    book.setDuration((int) (player.getDuration()));
                    book.setUpdateTime(System.currentTimeMillis());
                    bookRepository.saveHistory(book);

                    ChapterBean chapters = new ChapterBean();
                    chapters.setBookId(currentBook.getId());
                    chapters.setBookName(currentBook.getTitle());
                    chapters.setChapterId(currentChapter.getChapterId());
                    chapters.setTitle(currentChapter.getTitle());
                    chapters.setIndex(currentChapter.getIndex());
                    chapters.setSize(currentChapter.getSize());
                    chapters.setDuration((int) (player.getDuration()));
                    chapters.setPosition((int) (player.getCurrentPosition()));
                    chapters.setUpdateTime(System.currentTimeMillis());
                    chapters.setDownloaded(isLocalSource);
                    chapters.setPosition((int) player.getCurrentPosition());

                    // The chapter id decides between inserting a new chapter row and updating the
                    // existing one.
                    if (bookRepository.getChapter(currentChapter.getChapterId()) == null) {
                        bookRepository.saveChapter(chapters);
                    } else {
                        bookRepository.updateChapter(chapters);
                    }
                }
            }
            progressHandler.postDelayed(progressTicker, 1000);
        }
    };

    /**
     * onPlayFailed, onPlaybackStateChanged and onPlayStarted arrive through messageHandler.
     * onProgress comes from progressTicker, onChapterSwitched from the notification receiver, and
     * onChapterCountReached from the player listener.
     */
    public interface PlaybackCallback {

        /**
         * Current position in milliseconds, cast to int.
         */
        void onProgress(int position);

        /**
         * playbackState holds one of ExoPlayer's Player.STATE_* values.
         */
        void onPlaybackStateChanged(boolean playWhenReady, int playbackState);

        void onPlayStarted();

        /**
         * -1 for the previous chapter and 1 for the next; sent only by the notification buttons.
         */
        void onChapterSwitched(int direction);

        void onPlayFailed();

        /**
         * Fired on every third natural chapter end counted since the last playBook or
         * loadChapters.
         */
        void onChapterCountReached();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh PlayerBinder. All of them drive the same player and fields.
        return new PlayerBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command rebuilds the notification views and re-enters the foreground before
        // the views are filled. The result is Service's default start mode.
        setupNotification();
        this.refreshNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    // 构建通知栏
    private void setupNotification() {
        // Builds both custom layouts and wires the five buttons to broadcasts that match
        // noticeFilter, so each press reaches noticeReceiver. It runs on every onStartCommand, and
        // refreshNotification fills in the fresh views.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        miniRemoteViews = new RemoteViews(getPackageName(), R.layout.notice_music_mini_player);
        fullRemoteViews = new RemoteViews(getPackageName(), R.layout.notice_music_player);
        //设置按钮的事件 快退
        PendingIntent fallBack = PendingIntent.getBroadcast(this, 0, new Intent("notice_fall_back_btn"), 0);
        // All five PendingIntents use request code 0, but their actions differ, so Intent matching
        // keeps them distinct and none replaces another.
        fullRemoteViews.setOnClickPendingIntent(R.id.notice_fall_back_btn, fallBack);
        miniRemoteViews.setOnClickPendingIntent(R.id.notice_fall_back_btn, fallBack);
        //设置按钮的事件 上一集
        PendingIntent lastPlay = PendingIntent.getBroadcast(this, 0, new Intent("notice_last_btn"), 0);
        fullRemoteViews.setOnClickPendingIntent(R.id.notice_last_btn, lastPlay);
        miniRemoteViews.setOnClickPendingIntent(R.id.notice_last_btn, lastPlay);
        //设置按钮的事件 播放
        PendingIntent playBtn = PendingIntent.getBroadcast(this, 0, new Intent("notice_play"), 0);
        fullRemoteViews.setOnClickPendingIntent(R.id.notice_play_btn, playBtn);
        miniRemoteViews.setOnClickPendingIntent(R.id.notice_play_btn, playBtn);
        //设置按钮的事件 下一集
        PendingIntent nextBtn = PendingIntent.getBroadcast(this, 0, new Intent("notice_next_btn"), 0);
        fullRemoteViews.setOnClickPendingIntent(R.id.notice_next_btn, nextBtn);
        miniRemoteViews.setOnClickPendingIntent(R.id.notice_next_btn, nextBtn);
        //设置按钮的事件 快进
        PendingIntent forwardBtn = PendingIntent.getBroadcast(this, 0, new Intent("notice_forward_btn"), 0);
        fullRemoteViews.setOnClickPendingIntent(R.id.notice_forward_btn, forwardBtn);
        miniRemoteViews.setOnClickPendingIntent(R.id.notice_forward_btn, forwardBtn);

        notification = null;
        // From API 26 a channel is required. Creating channel player_notice_1 again on later calls
        // leaves an existing channel's importance unchanged. Before 26 only the mini layout is
        // set, with no expanded view.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("player_notice_1", "听书通知栏控件", NotificationManager.IMPORTANCE_HIGH);
            //设置静音
            notificationChannel.setSound(null, null);
            // 关闭振动
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
            notification = new Notification.Builder(this, "player_notice_1")
                    .setCustomContentView(miniRemoteViews)
                    .setCustomBigContentView(fullRemoteViews)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setOngoing(true)
                    .build();

        } else {
            notification = new NotificationCompat.Builder(this)
                    .setContent(miniRemoteViews)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setDefaults(8)
                    .setOngoing(true)
                    .build();

        }
        // Uses the id 190122 that message 5 and the screen-off receiver also use, so their notify
        // calls update this foreground notification.
        startForeground(190122, notification);
        if (noticeReceiver == null) {
            // 锁屏状态广播
            screenOffFilter = new IntentFilter();
            screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenOffReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    // Pushes the current notification again when the screen turns off.
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        if (notificationManager != null) {
                            notificationManager.notify(190122, notification);
                        }
                    }
                }
            };
            registerReceiver(screenOffReceiver, screenOffFilter);
        }
    }

    /**
     * 刷新通知栏信息
     */

    private void refreshNotification() {
        // Does nothing until setupNotification has built both views. Text and the play/pause icon
        // come from the newest history record and isPlaying. The cover loads asynchronously into
        // each view at 150x200, and each finished load sends message 5 so the notification is
        // pushed again with the bitmap.
        if (fullRemoteViews != null && miniRemoteViews != null) {
            // Uses the first entry returned by getHistoryRecords as the book to show. togglePlay
            // restores from the same entry.
            List<HistoryRecordBean> histories = bookRepository.getHistoryRecords();
            if (histories != null && histories.size() > 0) {
                currentHistory = histories.get(0);
            } else {
                currentHistory = null;
            }
            if (currentHistory != null) {
                // fullRemoveView 管控控件的更新
                fullRemoteViews.setTextViewText(R.id.notice_player_book_name, currentHistory.getTitle());
                fullRemoteViews.setTextViewText(R.id.notice_player_author, currentHistory.getAuthor());
                miniRemoteViews.setTextViewText(R.id.notice_player_book_name, currentHistory.getTitle());
                if (isPlaying) {
                    fullRemoteViews.setImageViewResource(R.id.notic_play_iv, R.drawable.notice_player_pause);
                    miniRemoteViews.setImageViewResource(R.id.notic_play_iv, R.drawable.notice_player_pause);
                } else {
                    fullRemoteViews.setImageViewResource(R.id.notic_play_iv, R.drawable.notice_player_play);
                    miniRemoteViews.setImageViewResource(R.id.notic_play_iv, R.drawable.notice_player_play);
                }

                com.bumptech.glide.Glide.with(this).load(currentHistory.getCover()).apply(new com.bumptech.glide.request.RequestOptions().override(150, 200)).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        Bitmap bitmap = ((BitmapDrawable) resource.getCurrent()).getBitmap();
                        fullRemoteViews.setImageViewBitmap(R.id.notice_player_cover, bitmap);
                        messageHandler.sendEmptyMessage(5);
                    }

                });
                com.bumptech.glide.Glide.with(this).load(currentHistory.getCover()).apply(new com.bumptech.glide.request.RequestOptions().override(150, 200)).into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        Bitmap bitmap = ((BitmapDrawable) resource.getCurrent()).getBitmap();
                        miniRemoteViews.setImageViewBitmap(R.id.notice_player_cover, bitmap);
                        messageHandler.sendEmptyMessage(5);
                    }


                });
            } else {
                fullRemoteViews.setImageViewResource(R.id.notice_player_cover, R.mipmap.ic_launcher);
                fullRemoteViews.setTextViewText(R.id.notice_player_book_name, "请先选择一本");
                fullRemoteViews.setImageViewResource(R.id.notic_play_iv, R.drawable.notice_player_play);
                miniRemoteViews.setImageViewResource(R.id.notice_player_cover, R.mipmap.ic_launcher);
                miniRemoteViews.setTextViewText(R.id.notice_player_book_name, "请先选择一本");
                miniRemoteViews.setImageViewResource(R.id.notic_play_iv, R.drawable.notice_player_play);
            }
            // Pushes the text and icon changes at once, without waiting for the cover loads.
            messageHandler.sendEmptyMessage(5);
        }
    }

    protected void addDisposable(io.reactivex.disposables.Disposable disposable) {
        // Created lazily on first use. After onDestroy has disposed it, any disposable added later
        // is disposed immediately, as CompositeDisposable does.
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(disposable);
    }

    // 获取焦点
    private boolean requestFocus() {
        // Requests permanent focus for STREAM_MUSIC. Each caller starts playback only when this
        // returns true, that is when the result is AUDIOFOCUS_REQUEST_GRANTED.
        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onDestroy() {
        // Unregisters the two receivers registered in onCreate. The player may already be null
        // after releasePlayer, hence the check. The ticker callbacks are removed so the chain
        // stops rescheduling itself.
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
        if (mediaSession != null) {
            mediaSession.release();
        }
        unregisterReceiver(netReceiver);
        unregisterReceiver(noticeReceiver);
        if (player != null) {
            player.setPlayWhenReady(false);
            player.release();
            player = null;
            trackSelector = null;
            audioManager.abandonAudioFocus(focusListener);
        }
        progressHandler.removeCallbacks(progressTicker);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        // With the manager null, a late message 5 skips its notify call.
        notificationManager = null;

    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Service's default returns false, so a later bind goes through onBind again instead of
        // onRebind.
        return super.onUnbind(intent);
    }


    /**
     * 音频初始化
     */
    private void initPlayer() {
        // 1.创建一个默认的 TrackSelector
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        // 2.创建 ExoPlayer
        player = new SimpleExoPlayer.Builder(this.getApplicationContext()).setTrackSelector(trackSelector).build();
        // The saved play mode uses the same mapping as PlayerBinder.setRepeatMode, and the speed
        // keeps pitch 1. Both are read only here, at creation.
        player.setRepeatMode(settings.getPlayMode() == 1 ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        final PlaybackParameters playbackParameters = new PlaybackParameters(settings.getSpeed(), 1f);
        player.setPlaybackParameters(playbackParameters);
        // The listener drives isPlaying, playbackState, history writes and automatic chapter
        // advance.
        player.addListener(new PlayerEventListener());

    }

    /**
     * Runs for each ExoPlayer state change and is the only place that advances to the next chapter
     * on its own.
     */
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int state) {
            // IDLE does not update isPlaying. If the player drops to IDLE, for example after a
            // failed load, isPlaying keeps its previous value.
            if (state != Player.STATE_IDLE) {
                isPlaying = playWhenReady;
            }
            playbackState = state;
            // Every change is forwarded to the callback as message 2 with both values in the
            // Bundle.
            Bundle bundle = new Bundle();
            bundle.putBoolean("playWhenReady", playWhenReady);
            bundle.putInt("playbackState", state);
            Message m = new Message();
            m.setData(bundle);
            m.what = 2;
            messageHandler.sendMessage(m);
            // Any change with playWhenReady false, whatever the state, rebuilds the notification
            // and announces the pause on the bus.
            if (!playWhenReady) {
                messageHandler.sendEmptyMessage(4);
                RxBus.getInstance().post(new RefreshEvent(2));

            } else if (playWhenReady && state == Player.STATE_READY) {
                // Playing and ready: history is saved at once rather than on the next tick. If the
                // book is collected, its collect record takes the current chapter title and the
                // time.
                RxBus.getInstance().post(new RefreshEvent(2));
                if (currentBook != null && currentChapter != null) {
                    // 正在播放
                    HistoryRecordBean book = new HistoryRecordBean();
                    book.setBookId(currentBook.getId());
                    book.setTitle(currentBook.getTitle());
                    book.setShortIntro(currentBook.getShortIntro());
                    book.setCover(currentBook.getCover());
                    book.setAuthor(currentBook.getAuthor());
                    book.setCategory(currentBook.getCategory());
                    book.setLastChapter(currentBook.getLastChapter());
                    book.setChapterId(currentChapter.getChapterId());
                    book.setChapterIndex(currentChapter.getIndex());
                    book.setPosition((int) (player.getCurrentPosition()));
                    book.setDuration((int) (player.getDuration()));
                    book.setUpdateTime(System.currentTimeMillis());
                    bookRepository.saveHistory(book);
                    if (bookRepository.isCollected(currentBook.getId())) {
                        CollectRecordBean books = new CollectRecordBean();
                        books.setBookId(currentBook.getId());
                        books.setTitle(currentBook.getTitle());
                        books.setIntro(currentBook.getShortIntro());
                        books.setCover(currentBook.getCover());
                        books.setAuthor(currentBook.getAuthor());
                        books.setCategory(currentBook.getCategory());
                        books.setLastChapter(currentBook.getLastChapter());
                        books.setChapterTitle(currentChapter.getTitle());
                        books.setCollectTime(System.currentTimeMillis());
                        bookRepository.saveCollectRecord(books);
                    }
                }
                messageHandler.sendEmptyMessage(4);
            } else if (playWhenReady && state == Player.STATE_ENDED) {
                // A natural chapter end. Marking the chapter finished makes playChapter start it
                // at 0 next time instead of at its saved position. In repeat-one mode ExoPlayer
                // loops the chapter and does not reach STATE_ENDED.
                Log.e("111", "播放完毕");
                if (currentBook != null && currentChapter != null) {
                    ChapterBean chapters = new ChapterBean();
                    chapters.setBookId(currentBook.getId());
                    chapters.setBookName(currentBook.getTitle());
                    chapters.setChapterId(currentChapter.getChapterId());
                    chapters.setTitle(currentChapter.getTitle());
                    chapters.setIndex(currentChapter.getIndex());
                    chapters.setSize(currentChapter.getSize());
                    chapters.setDuration((int) (player.getDuration()));
                    chapters.setPosition((int) (player.getCurrentPosition()));
                    chapters.setUpdateTime(System.currentTimeMillis());
                    chapters.setDownloaded(isLocalSource);
                    chapters.setFinished(true);

                    bookRepository.updateChapter(chapters);
                }
                // For example, ends 1 and 2 only count up; end 3 resets the count to 0 and calls
                // onChapterCountReached.
                ++completedCount;
                if (completedCount >= 3) {
                    completedCount = 0;
                    if (playbackCallback != null) {
                        playbackCallback.onChapterCountReached();
                    }
                }
                // On the last chapter nothing more happens: playback stays ended, and
                // remainingChapters is not decremented.
                if (playlist.size() - 1 > currentIndex) {
                    if (chapterCountMode) {
                        remainingChapters--;
                        // For example, a limit of 2 goes to 1 on the first end and plays on, then
                        // to 0 on the second end and stops.
                        if (remainingChapters <= 0) {
                            chapterCountMode = false;
                            settings.setTimingOpen(false);
                            player.setPlayWhenReady(false);
                            audioManager.abandonAudioFocus(focusListener);
                            // Returns before advancing, so the current chapter stays ended and
                            // playback remains paused.
                            return;
                        }
                        if ((playlist.size() - 1 > currentIndex) && (currentIndex >= 0)) {
                            playChapter(playlist.get(++currentIndex));
                        }
                    } else {
                        if ((playlist.size() - 1 > currentIndex) && (currentIndex >= 0)) {
                            playChapter(playlist.get(++currentIndex));
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts a chapter. A local file is used only when getDownloadStatus() is not 1 and
     * DownloadFileUtils reports the file as downloaded; otherwise the chapter streams. Both paths
     * resume at the chapter's saved position unless the chapter is marked finished or has no
     * stored row.
     */
    public void playChapter(ChapterBean chapter) {
        // 播放当前音频地址
        currentChapter = null;
        if (chapter.getDownloadStatus() == 1 || !DownloadFileUtils.isDownloaded(chapter.getBookId(), "" + chapter.getChapterId())) {
            // 播放在线音频
            isLocalSource = false;
            try {
                // A chapter without a link fails at once with message 1.
                if (chapter.getUrl() == null) {
                    messageHandler.sendEmptyMessage(1);
                } else {
                    // Java guarantees UTF-8 support, so the UnsupportedEncodingException handler
                    // below is not expected to run.
                    String url = URLEncoder.encode(chapter.getUrl(), "utf-8");
                    String api = ApiUrls.chapterUrl(url);
                    httpClient  = HttpClient.getInstance();
                    httpClient.get(api, new okhttp3.Callback() {
                                @Override
                                public void onFailure( okhttp3.Call call, IOException e) {
                                    messageHandler.sendEmptyMessage(1);
                                }
                                @Override
                                public void onResponse( okhttp3.Call call, Response response) throws IOException {
                                    try {
                                        String bodyStr = response.body().string();
                                        // When isVip is true, failure is reported only if a
                                        // callback is set. Otherwise contentUrl is the address to
                                        // play. A JSON parse error also reports message 1.
                                        JSONObject data = new JSONObject(bodyStr);
                                        boolean isVip = data.optBoolean("isVip");
                                        if (isVip) {
                                            if (playbackCallback != null) {
                                                messageHandler.sendEmptyMessage(1);
                                            }
                                        } else {
                                            String chapterUrl = data.optString("contentUrl");
                                            // The player only takes calls on the thread that made it.
                                            messageHandler.post(() -> {
                                            if (requestFocus()) {
                                                DefaultDataSourceFactory sourceFactory = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(), "听书有声免费小说"));
                                                ProgressiveMediaSource source = new ProgressiveMediaSource.Factory(sourceFactory).createMediaSource(Uri.parse(chapterUrl));
                                                // Prepare, start, then seek. The seek applies to the
                                                // source just prepared, before its first audio is
                                                // heard.
                                                player.prepare(source);
                                                player.setPlayWhenReady(true);
                                                // currentChapter and currentChapterId are set only
                                                // after a successful prepare, so playBook's
                                                // already-loaded check and the progress writes refer
                                                // to the chapter that is actually in the player. If
                                                // focus is denied, neither is set.
                                                currentChapter = chapter;
                                                currentChapterId = chapter.getChapterId();
                                                ChapterBean downloadedChapter = bookRepository.getChapter(currentChapterId);
                                                if (downloadedChapter != null) {
                                                    if (downloadedChapter.isFinished()) {
                                                        player.seekTo(0);
                                                    } else {
                                                        player.seekTo(downloadedChapter.getPosition());
                                                    }
                                                } else {
                                                    player.seekTo(0);
                                                }
                                                // onPlayStarted arrives 1000 ms after a stream is
                                                // prepared. The local path sends no message 3.
                                                messageHandler.sendEmptyMessageDelayed(3, 1000);
                                            }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        messageHandler.sendEmptyMessage(1);
                                    }
                                }
                            }
                    );
                }
            } catch (UnsupportedEncodingException e) {
                messageHandler.sendEmptyMessage(1);
            }
        } else {    // 播放本地音频
            // Local playback runs synchronously on the calling thread.
            isLocalSource = true;
            if (requestFocus()) {
                String url = DownloadFileUtils.getFilePath(chapter.getBookId(), "" + chapter.getChapterId());
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(), "听书有声免费小说"));
                ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
                player.prepare(videoSource);
                player.setPlayWhenReady(true);
                currentChapter = chapter;
                currentChapterId = chapter.getChapterId();
                // 播放进度设置
                ChapterBean downloadedChapter = bookRepository.getChapter(currentChapterId);
                // Same resume rule as streaming: a finished chapter or one with no row starts at
                // 0, and any other chapter starts at its saved position in milliseconds.
                if (downloadedChapter != null) {
                    if (downloadedChapter.isFinished()) {
                        player.seekTo(0);
                    } else {
                        player.seekTo(downloadedChapter.getPosition());
                    }
                } else {
                    player.seekTo(0);
                }
            }
        }
    }

    /**
     * 加载书籍的章节列表并播放当前章节
     */
    public void loadChapters(String bookId) {
        // When online, fetches the book summary, then the chapter list of the first summary entry,
        // rebuilds playlist and plays currentIndex on messageHandler's thread. When offline,
        // rebuilds playlist from the stored chapters that are downloaded.
        if (NetworkUtils.isConnected()) {
            // 联网状态切换章节
            String url = ApiUrls.bookSummaryUrl(bookId);
            httpClient  = HttpClient.getInstance();
            okhttp3.Call call = httpClient.newCall(url);
            // call.execute() blocks, and this method is reached from togglePlay and playBook, so
            // the first request runs on its own thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String summary = call.execute().body().string();
                        JSONArray data = new JSONArray(summary);
                        // The _id of the first summary entry selects the source whose chapters are
                        // requested next.
                        JSONObject book = data.getJSONObject(0);
                        String bookSource = book.optString("_id");
                        httpClient.get(ApiUrls.bookChaptersUrl(bookSource), new okhttp3.Callback() {
                            @Override
                            public void onFailure( okhttp3.Call call, IOException e) {
                                if (playbackCallback != null) {
                                    messageHandler.sendEmptyMessage(1);
                                }
                            }
                            @Override
                            public void onResponse( okhttp3.Call call, Response response) throws IOException {
                                String bodyStr = response.body().string();
                                try {
                                    JSONObject data = new JSONObject(bodyStr);
                                    // Each chapter's bookId comes from the response's book field,
                                    // not from the bookId argument.
                                    String bookId = data.optString("book");
                                    JSONArray chapterArray = data.optJSONArray("chapters");
                                    // Cleared in place, so any code holding this list reference,
                                    // such as a caller of playBook, sees the new chapters.
                                    if (playlist != null) {
                                        playlist.clear();
                                    } else {
                                        playlist = new ArrayList<>();
                                    }
                                    for (int i = 0; i < chapterArray.length(); i++) {
                                        JSONObject object = chapterArray.getJSONObject(i);
                                        ChapterBean chapter = new ChapterBean();
                                        chapter.setTitle(object.optString("title"));
                                        chapter.setUrl(object.optString("link"));
                                        chapter.setChapterId(object.optString("id"));
                                        chapter.setDuration(object.optInt("time"));
                                        chapter.setSize(DownloadFileUtils.formatSize(object.optDouble("partsize")));
                                        chapter.setBookId(bookId);
                                        // Index i equals the list position, so a chapter index
                                        // taken from history maps directly to currentIndex.
                                        chapter.setIndex(i);
                                        playlist.add(chapter);
                                    }
                                    completedCount = 0;
                                    // Posted so that the player is driven on the thread that owns
                                    // messageHandler rather than on this callback's thread.
                                    messageHandler.post(() -> playChapter(playlist.get(currentIndex)));
                                } catch (JSONException e) {

                                }

                            }
                        });

                    } catch (IOException e) {
                    } catch (JSONException e) {

                    }

                }
            }).start();
        } else {
            // 离线切换章节
            List<ChapterBean> chapters = bookRepository.getChapters(bookId);
            // With no stored chapters, playlist is left as it was and nothing plays.
            if (chapters != null && chapters.size() != 0) {
                if (playlist != null) {
                    playlist.clear();
                } else {
                    playlist = new ArrayList<>();
                }
                // Offline, only downloaded chapters go into the playlist. currentIndex then counts
                // positions in this filtered list, which can differ from the chapters' own
                // indexes, so the chapter index it holds becomes that chapter's position here.
                int chapterIndex = currentIndex;
                for (ChapterBean book : chapters) {
                    if (book.isDownloaded()) {
                        if (book.getIndex() == chapterIndex) {
                            // For example, with downloaded chapters indexed 2, 5 and 9 and
                            // currentIndex 5, playlist becomes [2, 5, 9] and currentIndex becomes
                            // 1.
                            currentIndex = playlist.size();
                        }
                        playlist.add(book);
                    }
                }
                completedCount = 0;
                // Play only if that chapter is among the downloaded ones.
                if (playlist.size() > currentIndex && playlist.get(currentIndex).getIndex() == chapterIndex) {
                    playChapter(playlist.get(currentIndex));
                }
            }
        }
    }

}
