/*
 * Checks the app's ads end to end under Robolectric against StandInServer: the splash ad on a
 * later launch, the home page's ad slots, an ad's web page and an advertised app's download
 * through Android's DownloadManager. Each test starts from AppRun.newInstall and ends with
 * AppRun.stopAll, so no singleton or opened screen carries over between tests. Ad reports are
 * checked as counts from StandInServer.adEvents: a baseline is read before the action and then
 * awaited to grow, because the reports arrive over background HTTP.
 */
package com.talmedex.tingshushenqi;

import static com.talmedex.tingshushenqi.StandInServer.adEvents;
import static com.talmedex.tingshushenqi.StandInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talmedex.tingshushenqi.ui.activity.LaunchActivity;
import com.talmedex.tingshushenqi.ui.activity.MainActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import zsjh.advertising.system.activity.WebAdActivity;

/** The splash ad (J57), the home page's banner and native ads (J58), an ad's page and its app's download (J59). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdJobsTest {
    /**
     * Appended to every adEvents key, so the counts read here are those StandInServer keeps for
     * this package.
     */
    private static final String APP = "/com.talmedex.tingshushenqi";

    @Before
    public void newInstall() throws Exception {
        // Runs before each test, so each one starts as a first launch with Wi-Fi connected.
        AppRun.newInstall();
    }

    @After
    public void stop() throws Exception {
        // Finishes the screens and destroys the services this test opened, so none is still
        // running when the next test starts.
        AppRun.stopAll();
    }

    @Test
    public void theSplashShowsAnOwnAdWhoseClickDownloadsItsAppAndSkipGoesOnAtOnce() throws Exception {
        // The first launch is run and left at once, so the splash started below is a later launch
        // in the same process.
        AppRun.exit(AppRun.launch());
        // Baselines are read before the splash starts, so the awaits below compare against counts
        // from before any ad was shown.
        int shown = adEvents("1/2" + APP);
        int clicked = adEvents("1/1" + APP);
        ActivityController<LaunchActivity> splash = AppRun.startSplash();
        View skip = splash.get().findViewById(R.id.skip_view);
        // The skip view is awaited because the splash fills it only after its ad request answers
        // on a background thread.
        await(() -> skip.getVisibility() == View.VISIBLE);
        View ad = splash.get().findViewById(R.id.splash_container);
        assertNotNull(ad.getBackground()); // ad 1's picture
        // The "1/2" count must grow once the splash is showing, so the test waits on it rather
        // than reading it once.
        await(() -> adEvents("1/2" + APP) > shown);

        ad.performClick();
        assertEquals("开始下载晴雨天气", ShadowToast.getTextOfLatestToast());
        // getRequest(0) is the first request enqueued in this test, so the click must have handed
        // the APK's URL to DownloadManager.
        assertEquals("http://api.adserver.example/ad/1.apk", shadowOf(shadowOf(downloads()).getRequest(0)).getUri().toString());
        await(() -> adEvents("1/1" + APP) > clicked);

        // Skip is pressed after the click, so the ad's download and the skip's navigation are both
        // checked in the same splash run.
        skip.performClick();
        // idle() runs only the tasks already due without moving the clock, so the MainActivity
        // start seen next comes from skip and not from the ad's display timer.
        shadowOf(Looper.getMainLooper()).idle(); // the ad's 4 s have not passed
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whenTheSplashAdFailsTheAppGoesOnToMain() throws Exception {
        // GDT's ads (a stand-in here, it never has one) in place of the own ones
        String[] gdt = {"广告设置", "{\"adType\": 1, \"splashAd\": 1}",
                "广点通参数", "{\"appId\": \"1101152570\", \"nativeId\": \"8863364436303842593\"}"};
        // Set before the first launch as well as the one under test, so both launches read the
        // same ad settings.
        StandInServer.nextConfig(gdt);
        AppRun.exit(AppRun.launch());
        StandInServer.nextConfig(gdt);
        ActivityController<LaunchActivity> splash = AppRun.startSplash();
        // throughSplash throws unless the splash finishes and starts the next screen within its 15
        // s.
        AppRun.throughSplash(splash);
        // With no ad shown, skip stays GONE and the container gets no picture.
        assertEquals(View.GONE, splash.get().findViewById(R.id.skip_view).getVisibility());
        assertNull(splash.get().findViewById(R.id.splash_container).getBackground());
    }

    @Test
    public void whenTheAdServerAnswersAnErrorPageTheSplashGoesOnToMain() throws Exception {
        AppRun.exit(AppRun.launch());
        // Only this request is sent before the splash; the test then passes as long as
        // throughSplash reaches MainActivity.
        new URL("http://api.adserver.example/standin/fail?path=/getAndroidAdSystemAppAd").openStream().close();
        AppRun.throughSplash(AppRun.startSplash());
    }

    @Test
    public void theHomePageShowsItsAdsAndTheBannerOpensItsPage() throws Exception {
        MainActivity main = AppRun.launch();
        View banner = main.findViewById(R.id.hotpage_ad_1);
        // The banner must be shown and have its picture, both set only after the ad fetch and
        // image load finish.
        await(() -> banner.isShown() && banner.getBackground() != null);
        await(() -> main.findViewById(R.id.hotpage_ad_iv_2).getBackground() != null
                && main.findViewById(R.id.hotpage_ad_iv_3).getBackground() != null);
        int clicked = adEvents("2/1" + APP);
        banner.performClick();
        // The banner's click is expected to start WebAdActivity; its intent is opened through
        // AppRun so the page loads and settles.
        Intent page = shadowOf(main).getNextStartedActivity();
        WebAdActivity web = AppRun.open(WebAdActivity.class, page);
        assertEquals("http://api.adserver.example/ad/2.html", shadowOf(webView(web)).getLastLoadedUrl());
        await(() -> adEvents("2/1" + APP) > clicked);
        // The "返回" view is found by text across all windows; pressing it must finish the ad page.
        AppRun.findByText("返回").performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void theAppOfAnAdDownloadsAndGoesToTheInstaller() throws Exception {
        // one shared storage, as a phone has (Robolectric keeps the public folders apart)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Launched after the storage change, so the app's download path points into the shared
        // folder.
        MainActivity main = AppRun.launch();
        View ad = main.findViewById(R.id.hotpage_ad_iv_2); // ad 3 offers an app
        await(() -> ad.getBackground() != null);
        int clicked = adEvents("3/1" + APP);
        ad.performClick();
        assertEquals("开始下载com.example.music", ShadowToast.getTextOfLatestToast());
        await(() -> adEvents("3/1" + APP) > clicked);

        // Android's download manager fetches it
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads()).getRequest(0));
        // The test plays DownloadManager's part: it fetches the request's own URI and writes the
        // file to the request's own destination.
        File apk = new File(request.getDestination().getPath());
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Marking the request successful is what lets the app's completion handling run; the toast
        // and the installer intent below both come after it.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        Intent install = shadowOf(main).getNextStartedActivity();
        // The APK is handed to the installer through the app's FileProvider as a content URI,
        // named after the package the toast reported.
        assertEquals("content://com.talmedex.tingshushenqi.fileprovider/download/com.example.music.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Opening the file as a zip and finding AndroidManifest.xml shows that a whole APK was
        // copied, not an error page.
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("AndroidManifest.xml"));
        }

        // the same ad on a phone without Wi-Fi: queued until one has Wi-Fi
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // The same ad is clicked with the Wi-Fi entry cleared; the app must answer with the queued
        // toast instead of starting a download.
        ad.performClick();
        assertEquals("com.example.music成功加入下载队列", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reading the service from the application each time returns the instance whose shadow records
     * the enqueued requests.
     */
    private static DownloadManager downloads() {
        return RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
    }

    private static WebView webView(WebAdActivity page) {
        // Reaches the WebView by position: the second child of the first child of the content
        // view. A change to WebAdActivity's layout order makes this cast throw.
        return (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }
}
