package com.talmedex.tingshushenqi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.model.store.DatabaseManager;
import com.talmedex.tingshushenqi.model.store.DownloadSettings;
import com.talmedex.tingshushenqi.model.store.PlayerSettings;
import com.talmedex.tingshushenqi.model.store.UserManager;
import com.talmedex.tingshushenqi.service.MusicService;
import com.talmedex.tingshushenqi.ui.activity.LaunchActivity;
import com.talmedex.tingshushenqi.ui.activity.MainActivity;
import com.talmedex.tingshushenqi.utils.FileUploader;
import com.talmedex.tingshushenqi.utils.OnlineConfig;
import com.talmedex.tingshushenqi.utils.PageAccessLog;
import com.talmedex.tingshushenqi.utils.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import zsjh.advertising.system.b.InitConfiguration;
import zsjh.advertising.system.manager.SpreadAdManager;

/**
 * Runs the app under Robolectric as the phone does (for the start command and the job tests):
 * the launcher intent, the permission answer, the splash, and the screens it opens.
 */
public final class AppRun {
    /** The activities opened here, closed by settle() once they finish. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();
    /** The services the app started, by class name (runServices). */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private AppRun() {
    }

    /** Starts the app from the launcher and waits on the splash until it opens MainActivity. */
    public static MainActivity launch() throws Exception {
        return throughSplash(startSplash());
    }

    /**
     * Opens LaunchActivity from the launcher intent; when it asks for permissions, the user reads
     * the request a moment (the looper runs on) and grants them.
     */
    public static ActivityController<LaunchActivity> startSplash() throws Exception {
        StandInServer.ensureRunning();
        runServices();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
        opened.add(splash);
        PermissionsRequest asked = shadowOf(splash.get()).getLastRequestedPermission();
        if (asked != null) {
            settle();
            shadowOf(splash.get()).getNextStartedActivity(); // the system's request dialog, answered here
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            splash.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        return splash;
    }

    /** Waits (at most 15 s) until the splash opens the next screen, closes it and opens that screen. */
    public static MainActivity throughSplash(ActivityController<LaunchActivity> splash) throws Exception {
        // it waits on the main looper's clock, or on a thread for the splash ad's display time
        Intent next = null;
        for (int i = 0; i < 150 && (next = shadowOf(splash.get()).getNextStartedActivity()) == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        if (next == null || !splash.get().isFinishing()) {
            throw new AssertionError("the splash did not open the next screen: " + next);
        }
        settle();
        return open(MainActivity.class, next);
    }

    /**
     * Leaves the app as the user does, Back twice on the home screen (a first launch's guide closed
     * before): the next launch is a later one in the same process.
     */
    public static void exit(MainActivity main) throws Exception {
        View guide = findByText("知道了");
        if (guide != null) {
            guide.performClick();
        }
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        settle();
    }

    /** Opens an activity with this intent (resumed and visible) and waits for its loads. */
    public static <T extends Activity> T open(Class<T> activity, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    /**
     * Makes the screen anew as the system does on a rotation: its state saved, it is destroyed and
     * made again from its intent and that state. Returns the new one, its loads waited for.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) throws InterruptedException {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                controller.recreate();
                settle();
                return (T) controller.get();
            }
        }
        throw new AssertionError(activity + " is not open");
    }

    /**
     * Runs the main looper while the background HTTP the screens started finishes: until nothing
     * has come to it for half a second (at most 15 s); a test awaits what it asserts about a
     * fetch (StandInServer.await). Then closes the activities that finished, as the system does.
     */
    public static void settle() throws InterruptedException {
        long quietSince = System.nanoTime();
        long end = quietSince + 15_000_000_000L;
        while (System.nanoTime() - quietSince < 500_000_000L && System.nanoTime() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.nanoTime();
            }
            Thread.sleep(10);
        }
        for (Iterator<ActivityController<?>> it = opened.iterator(); it.hasNext(); ) {
            ActivityController<?> controller = it.next();
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                it.remove();
            }
        }
    }

    /**
     * Lets this much of the phone's time pass: the main looper's clock moves on frame by frame and
     * the windows are drawn each frame, so scrolls and animations run to their end.
     */
    public static void pass(long ms) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
                root.draw(canvas);
            }
        }
    }

    /**
     * Does what Android does with the services the app started: makes each once, hands it each
     * start and lets bindService reach it (Robolectric alone records a start and answers a bind
     * with no service). The disk has room, as FileDownloader checks before it writes.
     */
    public static void runServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        List<Intent.FilterComparison> seen = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (seen.contains(new Intent.FilterComparison(intent))) {
                continue; // the same start again in this round (newInstall runs the Application again)
            }
            seen.add(new Intent.FilterComparison(intent));
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> s = services.get(name);
            if (s == null) {
                s = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, s);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(intent.getComponent()),
                        intent.getComponent(), s.get().onBind(intent));
            }
            s.withIntent(intent).startCommand(0, services.size());
        }
    }

    /** The running service of this class (runServices made it), or null. */
    public static <T extends Service> T service(Class<T> c) {
        ServiceController<? extends Service> s = services.get(c.getName());
        return s == null ? null : c.cast(s.get());
    }

    /** Closes the screens and the services of this run, as the system does when the app's process ends. */
    public static void stopAll() throws Exception {
        for (ActivityController<?> controller : opened) {
            controller.get().finish();
        }
        settle();
        FileDownloader.getImpl().unBindService(); // its service would outlive this test's app
        for (ServiceController<? extends Service> s : services.values()) {
            s.destroy();
        }
        services.clear();
    }

    /**
     * A new install in this test's Application on a phone on Wi-Fi, the stand-in running: drops the
     * singletons and statics that an earlier test's app left (preferences, database, online config,
     * ad managers, the player's state), starts the Application again and runs the services it starts.
     */
    public static void newInstall() throws Exception {
        StandInServer.ensureRunning();
        for (Class<?> c : new Class<?>[] {PreferenceStore.class, OnlineConfig.class, DatabaseManager.class,
                BookDatabase.class, UserManager.class, PlayerSettings.class, DownloadSettings.class,
                InitConfiguration.class, SpreadAdManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        opened.clear();
        services.clear();
        FileDownloader.getImpl().unBindService(); // it would stay connected to the last app's service
        // a new process: no online switches fetched yet, the page-stay log's folder is this install's,
        // and none of the last one's connections stays (a log upload with no log yet fails part way
        // and leaves its request's start in the pooled one)
        for (String f : new String[] {"dialogConfig", "dialogConfigParts", "trafficConfig"}) {
            Field config = OnlineConfig.class.getDeclaredField(f);
            config.setAccessible(true);
            config.set(null, f.endsWith("Parts") ? null : "");
        }
        Field logDir = PageAccessLog.class.getDeclaredField("logDir");
        logDir.setAccessible(true);
        logDir.set(null, RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/record_cache/");
        Field client = FileUploader.class.getDeclaredField("client");
        client.setAccessible(true);
        ((OkHttpClient) client.get(FileUploader.getInstance())).connectionPool().evictAll();
        MusicService.playlist = null;
        MusicService.currentChapterId = "";
        MusicService.isPlaying = false;
        RuntimeEnvironment.getApplication().onCreate();
        network(ConnectivityManager.TYPE_WIFI);
        runServices();
    }

    /** The phone's connection: a ConnectivityManager.TYPE_*, or -1 for none. */
    public static void network(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The texts shown on the screen, window by window (dialogs last), top to bottom. */
    public static List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** The first shown view, in any window, whose text or content description is this text; or null. */
    public static View findByText(String text) {
        ArrayList<View> found = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        }
        for (View v : found) {
            if (v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** Draws every window (activity, then dialogs centred on it) into a PNG file of the screen's size. */
    public static File screenshot(String path) throws Exception {
        int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int h = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown()) {
                canvas.save();
                canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
                root.draw(canvas);
                canvas.restore();
            }
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
