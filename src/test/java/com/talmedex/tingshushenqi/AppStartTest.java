/*
 * Checks the app's start and navigation under Robolectric against StandInServer: the first launch
 * with its guide, a later launch with the splash, the four home tabs, and every activity in the
 * manifest. Each test begins with AppRun.newInstall and ends with AppRun.stopAll. Home content
 * arrives over background HTTP, so assertions about it go through StandInServer.await. The last
 * test builds a set of every activity it opened and compares it with the manifest's list, so
 * adding an activity without a row in its table fails that test.
 */
package com.talmedex.tingshushenqi;

import static com.talmedex.tingshushenqi.StandInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.ui.activity.*;
import com.talmedex.tingshushenqi.ui.fragment.BookingFragment;
import com.talmedex.tingshushenqi.ui.fragment.ClassifyFragment;
import com.talmedex.tingshushenqi.ui.fragment.HotPageFragment;
import com.talmedex.tingshushenqi.ui.fragment.MineFragment;
import com.talmedex.tingshushenqi.utils.PreferenceStore;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import dornebex.example.mylibrary.RegulateActivity;
import dornebex.example.mylibrary.WidgeActivity;
import dornebex.example.mylibrary.util.ActionCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import zsjh.advertising.system.activity.WebAdActivity;

/** The app's start from the launcher (first and later launch), the home tabs, and every screen opening. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStartTest {
    /**
     * The first-launch guide's text: it must be on screen after a first launch, and absent once
     * "知道了" is pressed and on any later launch.
     */
    private static final String GUIDE = "欢迎使用，订阅喜欢的书，随时收听";

    @Before
    public void newInstall() throws Exception {
        // Clears the singletons and statics left by an earlier test and starts the Application
        // again, so "first launch" holds for each test.
        AppRun.newInstall();
    }

    @After
    public void stop() throws Exception {
        // Closes this test's screens and services so none reaches the next test's fresh install.
        AppRun.stopAll();
    }

    @Test
    public void firstLaunchOpensHomeFilledFromTheStandInUnderTheGuide() throws Exception {
        MainActivity main = AppRun.launch();
        // The lists' headings and the guide appear only after the home fetches finish, so the test
        // waits on the visible texts.
        await(() -> AppRun.visibleTexts().containsAll(Arrays.asList("排行榜", "热门推荐", "新书上架", GUIDE)));
        // Three items are expected in the hot list, the count the server's home data gives.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.hot_list_rv_1)).getAdapter().getItemCount());
        PreferenceStore prefs = PreferenceStore.getInstance();
        // The first launch writes an install time and clears its first-launch flag; both defaults
        // are chosen so a missing key fails the check.
        assertTrue(prefs.getLong("instantTime", 0) > 0);
        assertFalse(prefs.getBoolean("isLaunchFrist", true));

        AppRun.findByText("知道了").performClick();
        // Settled so the guide's dismissal has been handled before the visible texts are read
        // again.
        AppRun.settle();
        assertFalse(AppRun.visibleTexts().contains(GUIDE));
    }

    @Test
    public void laterLaunchShowsTheSplashAdTheOnlineConfigTurnsOnAndNoGuide() throws Exception {
        // These steps do what AppRun.exit does, and the test also checks that MainActivity was
        // really destroyed before relaunching.
        MainActivity first = AppRun.launch();
        AppRun.findByText("知道了").performClick();
        first.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        first.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        AppRun.settle();
        assertTrue(first.isDestroyed());

        ActivityController<LaunchActivity> splash = AppRun.startSplash();
        // No permission request is expected here because the first launch's request was granted.
        assertNull(shadowOf(splash.get()).getLastRequestedPermission());
        View skip = splash.get().findViewById(R.id.skip_view);
        // Skip becomes visible only when the splash shows its ad, which the online config has
        // turned on for a later launch.
        await(() -> skip.getVisibility() == View.VISIBLE);
        MainActivity main = AppRun.throughSplash(splash);
        await(() -> AppRun.visibleTexts().contains("热门推荐"));
        assertFalse(AppRun.visibleTexts().contains(GUIDE));
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.hot_list_rv_1)).getAdapter().getItemCount());
    }

    @Test
    public void eachTabButtonShowsItsPage() throws Exception {
        MainActivity main = AppRun.launch();
        AppRun.findByText("知道了").performClick();
        // The hot tab comes last, so the loop also leaves the pager back on the home page, where
        // the online notice is awaited.
        int[] buttons = {R.id.main_rb_classify, R.id.main_rb_booking, R.id.main_tab_mine, R.id.main_rb_hot};
        ViewPager pager = main.findViewById(R.id.main_tb_vp);
        List<Class<?>> pages = Arrays.asList(ClassifyFragment.class, BookingFragment.class, MineFragment.class,
                HotPageFragment.class);
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // pass() moves the clock in 16 ms frames and draws each one, so the pager's scroll
            // finishes before visibility is checked.
            AppRun.pass(500);
            AppRun.settle();
            // For every page, its fragment's view must be visible exactly when it is the clicked
            // tab's class, so a page left on screen beside the new one fails.
            for (int page = 0; page < pager.getAdapter().getCount(); page++) {
                Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
                assertEquals(f + " after " + pages.get(i).getSimpleName(), pages.get(i).isInstance(f),
                        f.getView().getGlobalVisibleRect(new Rect()));
            }
        }
        // the hot tab's button also brings the online notice (J6)
        await(() -> AppRun.findByText("欢迎加入听友群，和大家一起聊书。") != null);
    }

    @Test
    public void everyActivityOfTheManifestOpensAsItsCallersStartIt() throws Exception {
        MainActivity main = AppRun.launch();
        BookBean book = new BookBean();
        book.setId("bk01");
        book.setTitle("星河剑歌");
        book.setAuthor("林远舟");
        Intent alert = new Intent(main, WidgetAlertActivity.class).putExtra("AlertText", "有新版本|以后再说|去看看");
        Intent regulate = new Intent(main, RegulateActivity.class).putExtra("TitleText", "晴雨天气")
                .putExtra("package", "com.example.weather").putExtra("time", "2018-05-01 08:00:00");
        // Each row makes main start one activity the way its callers in the app do; the intent it
        // records is opened below.
        List<Runnable> starts = Arrays.asList(
                () -> SearchActivity.start(main),
                () -> SearchResultActivity.start(main, "沈砚"),
                () -> BookSortActivity.start(main, "玄幻"),
                () -> MoreBookActivity.launch(main, "新书上架", "new01"),
                () -> RankingListActivity.start(main),
                () -> CustomRankingActivity.start(main, "list01", "编辑推荐"),
                () -> HistoryActivity.start(main),
                () -> DownloadActivity.start(main),
                () -> DownloadDetailActivity.start(main, book),
                () -> MessageCenterActivity.start(main),
                () -> BookDetailActivity.startById(main, "bk01"),
                () -> MusicPlayerActivity.start(main, book, null, 1, false, null),
                () -> AllReviewActivity.start(main, "bk01"),
                () -> BookCommentActivity.start(main, "bk01", null, false),
                () -> LoginActivity.launch(main),
                () -> SettingActivity.start(main),
                () -> FeedbackActivity.start(main),
                () -> main.startActivity(new Intent(main, ErrorCorrectionActivity.class)),
                () -> main.startActivityForResult(new Intent(main, ErrorChoiceActivity.class), 1),
                () -> PlayTimingActivity.start(main),
                () -> main.startActivity(alert),
                () -> DisclaimerActivity.start(main),
                // no caller in the tree
                () -> main.startActivity(new Intent(main, BulkPurchaseActivity.class)),
                () -> main.startActivity(new Intent(main, MyAccountActivity.class)),
                () -> main.startActivity(new Intent(main, PersonalCenterActivity.class)),
                () -> {
                    // LaunchActivity hands its callback over before LaunchScheduler opens the prompt
                    RegulateActivity.setCallback((ActionCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                            new Class<?>[] {ActionCallback.class}, (proxy, method, args) -> null));
                    // Started only after the callback is set, since LaunchActivity sets it before
                    // the prompt opens; here a proxy that returns null for every call stands in
                    // for it.
                    main.startActivity(regulate);
                },
                () -> main.startActivity(new Intent(main, WidgeActivity.class).putExtra("channel", "小米")),
                () -> WebAdActivity.start(main, "http://api.adserver.example/ad/2.html"));
        // LaunchActivity and MainActivity are counted from the start because launch() has already
        // opened both.
        Set<String> opened = new TreeSet<>(Arrays.asList(LaunchActivity.class.getName(), MainActivity.class.getName()));
        for (Runnable start : starts) {
            // Drains starts queued by the screens themselves, so the next intent read is the one
            // this row's start made.
            while (shadowOf(main).getNextStartedActivity() != null) {
                // what the screens started themselves is not part of this table
            }
            start.run();
            Intent intent = shadowOf(main).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Class<Activity> c = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            // Opening through AppRun resumes the activity and waits for its loads, as a real start
            // would.
            Activity a = AppRun.open(c, intent);
            // A screen that finished itself during start has no shown decor view; the latest toast
            // text goes in the message.
            assertTrue(c.getSimpleName() + " closed: " + ShadowToast.getTextOfLatestToast(), a.getWindow().getDecorView().isShown());
            opened.add(c.getName());
            // Finished and settled, so AppRun destroys its controller before the next row's start.
            a.finish();
            AppRun.settle();
        }
        // Collects the names of every activity the manifest declares, from the package manager's
        // GET_ACTIVITIES list.
        Set<String> manifest = new TreeSet<>();
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(main.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            manifest.add(info.name);
        }
        // Equal sets: a manifest activity with no row fails the test, and so does a row that opens
        // an activity not in the manifest.
        assertEquals(manifest, opened);
    }
}
