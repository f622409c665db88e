/*
 * Covers the online config fetched by OnlineConfig and the screens it drives: the pipe-separated
 * alert in WidgetAlertActivity, the channel prompt in RegulateActivity, the QQ-group dialog on the
 * home tab and the upload of the page-stay log. Each test first sets the StandInServer's next
 * config response with nextConfig, then launches the app or fetches the config. It then uses
 * nextStarted to wait on the main looper's clock and on real time until an expected screen is
 * started or a time limit passes. Some tests launch twice, or restart the process on the same
 * install, because the switch, the prompt count and the log carry over from one start to the next.
 */
package com.talmedex.tingshushenqi;

import static com.talmedex.tingshushenqi.StandInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.talmedex.tingshushenqi.ui.activity.LaunchActivity;
import com.talmedex.tingshushenqi.ui.activity.MainActivity;
import com.talmedex.tingshushenqi.ui.activity.WidgetAlertActivity;
import com.talmedex.tingshushenqi.utils.DownloadFileUtils;
import com.talmedex.tingshushenqi.utils.OnlineConfig;
import com.talmedex.tingshushenqi.utils.PreferenceStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dornebex.example.mylibrary.RegulateActivity;
import dornebex.example.mylibrary.util.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The online switches (J2), the alert (J3), the channel prompt (J4), the online dialog (J6) and the page-stay log (J60). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OnlineConfigJobsTest {
    @Before
    public void newInstall() throws Exception {
        // Each test starts from a fresh install, so no stored prompt count, alert state or log is
        // left over.
        AppRun.newInstall();
    }

    @After
    public void stop() throws Exception {
        AppRun.stopAll();
    }

    @Test
    public void theSwitchesReadBackAfterAFetchOnAndOff() throws Exception {
        // The same OnlineConfig instance is fetched twice, so the second fetch's values must
        // replace the first's.
        OnlineConfig config = OnlineConfig.getInstance();
        // on: the stand-in's config.json (own ads for this version) with the traffic switch on
        StandInServer.nextConfig("导量设置", "\"1\"");
        // The fetch completes in the background; waiting on the switch shows that the response has
        // been applied.
        config.fetchConfig();
        await(config::isTrafficSettingOn);
        assertEquals(0, config.getAdType());
        assertEquals("", config.getGdtAppId());
        assertTrue(config.isSplashAdEnabled());
        assertTrue(config.isHotPageAdEnabled());
        assertTrue(config.isPlayerTextAdEnabled());
        assertTrue(config.isDialogChannelEnabled());

        // off: ads for another market only, the dialog for other versions; GDT's ids set
        StandInServer.nextConfig("广告渠道", "[{\"channel\": \"HuaWeiMarket\", \"version\": \"2.2\"}]",
                "开启弹窗渠道", "[{\"channel\": \"XiaoMiMarket\", \"version\": \"2.1|3.0\"}]",
                "广点通参数", "{\"appId\": \"1101152570\", \"nativeId\": \"8863364436303842593\"}");
        // This config sets no 导量设置 value, and the switch must then read back off.
        config.fetchConfig();
        await(() -> !config.isTrafficSettingOn());
        assertEquals("1101152570", config.getGdtAppId());
        assertFalse(config.isSplashAdEnabled());
        assertFalse(config.isHotPageAdEnabled());
        assertFalse(config.isRankingAdEnabled());
        assertFalse(config.isDialogChannelEnabled());
    }

    @Test
    public void theAlertShowsEightSecondsOnAndNotAgainAfterConfirm() throws Exception {
        // The alert's four pipe-separated parts are its text, cancel label, confirm label and the
        // link confirm opens.
        String alert = "有新版本|以后再说|去看看|http://api.adserver.example/ad/2.html";
        StandInServer.nextConfig("弹窗开", "\"" + alert + "\"");
        MainActivity main = AppRun.launch();
        // The alert must be started within 8000 ms of the looper's clock after launch.
        Intent shown = nextStarted(WidgetAlertActivity.class, 8000);
        assertEquals(alert, shown.getStringExtra("AlertText"));
        WidgetAlertActivity dialog = AppRun.open(WidgetAlertActivity.class, shown);
        assertTrue(AppRun.visibleTexts().containsAll(Arrays.asList("有新版本", "以后再说", "去看看")));
        dialog.findViewById(R.id.confirm_ll).performClick();
        // Confirm starts an implicit intent whose data is the alert's link.
        assertEquals("http://api.adserver.example/ad/2.html", nextStarted(null, 0).getDataString());

        AppRun.exit(main);
        StandInServer.nextConfig("弹窗开", "\"" + alert + "\"");
        AppRun.launch();
        // The same alert served again after a confirm must not show within the same 8000 ms.
        assertNull(nextStarted(WidgetAlertActivity.class, 8000));
    }

    @Test
    public void anOfflineStartAfterAnOnlineOneStaysUpPastTheAlertsTime() throws Exception {
        AppRun.exit(AppRun.launch()); // online: the config's dialog channel is on
        // The first launch stored the config; this restart on the same install then runs with no
        // server and no network.
        AppRun.newInstall(); // the process starts again, on the same install
        StandInServer.stop();
        AppRun.network(-1);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions are collected instead of ending the test run, so the assertion can
        // report them.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e)); // on a phone, the app's end
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppRun.throughSplash(Robolectric.buildActivity(LaunchActivity.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup());
            // Only lets 10000 ms pass and drains the started intents; the result is ignored.
            nextStarted(null, 10000);
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            // Restores the handler and the server even on failure, so later tests still run
            // against a running server.
            StandInServer.ensureRunning();
        }
    }

    @Test
    public void withTheTrafficSwitchOnALaterLaunchBringsTheChannelPrompt() throws Exception {
        StandInServer.nextConfig("导量设置", "\"1\"");
        // The first launch's fetch turns the switch on; the prompt only comes on the second
        // launch.
        AppRun.exit(AppRun.launch()); // this launch's fetch turns the switch on for the process
        StandInServer.nextConfig("导量设置", "\"1\"");
        AppRun.launch();
        Intent prompt = nextStarted(RegulateActivity.class, 14000);
        assertEquals("com.example.weather", prompt.getStringExtra("package"));
        RegulateActivity shown = AppRun.open(RegulateActivity.class, prompt);
        assertTrue(AppRun.visibleTexts().contains("晴雨天气"));
        shown.findViewById(dornebex.example.mylibrary.R.id.cancel_layout).performClick();
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
        // Cancelling counts one answered prompt in CountSet.
        assertEquals(1, PrefsStore.getInt(RuntimeEnvironment.getApplication(), "CountSet", 0));
    }

    @Test
    public void aPromptForALaterTimeShowsOnceAndNotAgainAfterItIsAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An answered prompt and a stored full date-and-time value make the next launch show the
        // prompt once more.
        PrefsStore.putInt(app, "CountSet", 1); // an earlier prompt, answered
        PrefsStore.putString(app, "TimeSet", "CurrentTime", "2018-04-01 08:00:00");
        StandInServer.nextConfig("导量设置", "\"1\"");
        AppRun.exit(AppRun.launch());
        StandInServer.nextConfig("导量设置", "\"1\"");
        MainActivity main = AppRun.launch();
        RegulateActivity shown = AppRun.open(RegulateActivity.class, nextStarted(RegulateActivity.class, 14000));
        shown.findViewById(dornebex.example.mylibrary.R.id.cancel_layout).performClick();
        AppRun.exit(main);
        StandInServer.nextConfig("导量设置", "\"1\"");
        AppRun.launch();
        // After that prompt is cancelled, a third launch must not start it again within 14000 ms.
        assertNull(nextStarted(RegulateActivity.class, 14000));
    }

    @Test
    public void aStoredPromptTimeOfTheDateAloneLeavesALaterLaunchUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore.putInt(app, "CountSet", 1);
        // A stored time with only the date must neither crash the later launch nor bring the
        // prompt.
        PrefsStore.putString(app, "TimeSet", "CurrentTime", "2018-04-01"); // an earlier config's time, the date alone
        StandInServer.nextConfig("导量设置", "\"1\"");
        AppRun.exit(AppRun.launch());
        StandInServer.nextConfig("导量设置", "\"1\"");
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e)); // on a phone, the app's end
        try {
            AppRun.launch();
            assertNull(nextStarted(RegulateActivity.class, 14000));
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void theOnlineDialogsButtonsJoinTheirQqGroupsOrTellWhyNot() throws Exception {
        MainActivity main = AppRun.launch();
        AppRun.findByText("知道了").performClick();
        // Each pass taps one of the three buttons; the third is tapped with activity resolution
        // checked.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int i = 0; i < buttons.length; i++) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            main.findViewById(R.id.main_rb_hot).performClick();
            // Waits for a dialog different from the previous one, so each pass sees a newly shown
            // dialog.
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            assertTrue(AppRun.visibleTexts().containsAll(Arrays.asList("欢迎加入听友群，和大家一起聊书。", "一群", "二群", "三群")));
            // Drains what the tab tap started so the next intent is the button's alone.
            while (nextStarted(null, 0) != null) {
                // what the tab itself started
            }
            // Only on the third pass does the shadow application refuse intents that no installed
            // activity handles, which makes that join fail.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(i == 2); // no QQ on this phone
            ShadowAlertDialog.getLatestAlertDialog().getButton(buttons[i]).performClick();
            Intent join = nextStarted(null, 0);
            if (i < 2) {
                // The first two buttons open a QQ link whose URL-encoded tail is
                // &k=standin-group-1 or -2.
                assertTrue(join.getDataString(), join.getDataString().matches("mqqopensdkapi://bizAgent/qm/qr\\?url=http.*"
                        + "%26k%3Dstandin-group-" + (i + 1)));
                assertNull(ShadowToast.getTextOfLatestToast());
            }
        }
        // The failed third join shows the exception's text as a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("android.content.ActivityNotFoundException"));
    }

    @Test
    public void thePageStayLogGoesUpAtTheNextStart() throws Exception {
        MainActivity main = AppRun.launch(); // this first start had no log to send
        AppRun.findByText("知道了").performClick();
        main.findViewById(R.id.main_rb_classify).performClick();
        // The log file's name is stored in preferences under PageAccessFileName.
        String name = PreferenceStore.getInstance().getString("PageAccessFileName");
        File log = new File(DownloadFileUtils.getRootPath() + "/record_cache/" + name);
        AppRun.stopAll(); // the tab shown last is logged as the app closes
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // Two lines with CRLF endings, one for each tab shown, each with its time in whole
        // seconds.
        assertTrue(text, text.matches("界面：主页听书\t\t浏览时长（秒）：\\d+\r\n界面：主页分类\t\t浏览时长（秒）：\\d+\r\n"));

        AppRun.newInstall(); // the process starts again, on the same install
        // The restart uploads the log and deletes the file; the uploaded text must match what was
        // written.
        await(() -> !log.exists());
        assertEquals(text, StandInServer.uploadedLog(name));
    }

    /**
     * The next screen the app starts (of this class, when given), waiting up to ms of the main
     * looper's clock and the threads' time; null if none.
     */
    private static Intent nextStarted(Class<?> c, long ms) throws InterruptedException {
        // Each pass runs the main looper, then drains the started intents and returns the first
        // one matching c. Non-matching intents are dropped. With ms 0, only one pass is made and
        // there is no wait.
        for (long t = 0; ; t += 100) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Implicit intents have no component, so they can only match when c is null.
                if (c == null || next.getComponent() != null && next.getComponent().getClassName().equals(c.getName())) {
                    return next;
                }
            }
            if (t >= ms) {
                return null;
            }
            // Moves the looper's clock on by 100 ms and sleeps 100 ms of real time, so background
            // threads also get time. With ms 8000, there are up to 81 passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
