package com.talmedex.tingshushenqi;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.multidex.MultiDex;

import com.liulishuo.filedownloader.FileDownloader;
import com.talmedex.tingshushenqi.service.DownloadService;
import com.talmedex.tingshushenqi.service.MusicService;
import com.talmedex.tingshushenqi.utils.PageAccessLog;

/**
 * The manifest's Application: keeps the application context for the code that has none at hand.
 */
public class AppApplication extends Application {

    private static Context appContext;
    /** The Intent that started MusicService; null until startBackgroundServices runs. */
    private static Intent musicIntent;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        FileDownloader.setup(appContext);
        // DownloadService takes posted tasks only once started; screens merely bind it
        startBackgroundServices();
        // the last run's page-stay log goes up first (its name is saved), then today's file is named
        PageAccessLog.getInstance().uploadLogs();
        // the page-stay log needs its file name and preferences before the first screen pauses
        PageAccessLog.getInstance().init();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Intent getMusicIntent() {
        return musicIntent;
    }

    /**
     * Starts the player and the download service, so that both outlive the screens that bind them.
     * MusicPlayerActivity calls this on an AppApplication it creates itself, so only the static
     * application context is used here.
     */
    public void startBackgroundServices() {
        musicIntent = new Intent(appContext, MusicService.class);
        appContext.startService(musicIntent);
        appContext.startService(new Intent(appContext, DownloadService.class));
    }

    /** The device's Android id, which names the page-stay log file (getDeviceId is Context's own since API 34). */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
