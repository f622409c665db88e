/*
 * Exercises account and Mine-tab screens under Robolectric on a fixed 360x640 dp xxhdpi screen.
 * The tests cover SMS sign-in against StandInServer, the two social sign-in buttons, the recommend
 * share board, settings, the help page, the player's error report and screens that show only fixed
 * content. Each test starts with AppRun.newInstall and ends with AppRun.stopAll. mineTab launches
 * the main activity on its Mine tab, and next and started pick up activities the app started.
 * Countdowns are played out by idling the main looper by hand.
 */
package com.talmedex.tingshushenqi.ui;

import static com.talmedex.tingshushenqi.JobScreens.click;
import static com.talmedex.tingshushenqi.JobScreens.newMobile;
import static com.talmedex.tingshushenqi.JobScreens.next;
import static com.talmedex.tingshushenqi.JobScreens.started;
import static com.talmedex.tingshushenqi.StandInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.talmedex.tingshushenqi.AppRun;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.StandInServer;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.store.DownloadSettings;
import com.talmedex.tingshushenqi.model.store.UserManager;
import com.talmedex.tingshushenqi.ui.activity.*;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in by SMS code and through QQ / WeChat (J47, J48), the Mine tab's profile, sign-out, share,
 * settings and help pages (J49-J52), the content error report (J42) and the screens no menu
 * reaches (J53-J56).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AccountJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppRun.newInstall();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.stopAll();
    }

    @Test
    public void smsSignInChecksTheNumberAndCodeAndShowsTheProfileAlsoAfterARestartUntilSignOut() throws Exception {
        MainActivity main = mineTab();
        // Signed out, the profile area shows the login prompt.
        assertTrue(AppRun.visibleTexts().contains("点击登录"));
        click(main.findViewById(R.id.user_login_ll));
        LoginActivity login = next(LoginActivity.class);

        // Seven digits fail the number check before any code is asked for.
        type(login, R.id.login_phone_number_et, "1390000");
        click(login.findViewById(R.id.login_getcode_btn));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        String mobile = newMobile();
        type(login, R.id.login_phone_number_et, mobile);
        // A valid number with an empty code is refused before any request.
        click(login.findViewById(R.id.login_phone_quick));
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        click(login.findViewById(R.id.login_getcode_btn));
        TextView countdown = login.findViewById(R.id.get_code_tv);
        // Asking for a code starts the countdown; the pattern accepts 170 to 189 seconds in case
        // some time passes before the check, and the button stays unclickable meanwhile.
        await(() -> countdown.getText().toString().matches("1[78]\\d秒"));
        assertFalse(login.findViewById(R.id.login_getcode_btn).isClickable());
        // The code the server made for this number.
        String code = StandInServer.sentCode(mobile);
        // 180 s of looper time ends the countdown, restores the resend label and makes the button
        // clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        assertEquals("重新发送", countdown.getText().toString());
        assertTrue(login.findViewById(R.id.login_getcode_btn).isClickable());
        // Any code but the real one: 000001 if the real one is 000000, otherwise 000000.
        type(login, R.id.login_code_et, code.equals("000000") ? "000001" : "000000");
        click(login.findViewById(R.id.login_phone_quick));
        await(() -> "登录失败：验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the user signed out.
        assertFalse(UserManager.getInstance().isLogin());

        type(login, R.id.login_code_et, code);
        click(login.findViewById(R.id.login_phone_quick));
        // The right code finishes the login screen.
        await(login::isFinishing);
        AppRun.settle();
        // The main screen under the login screen is paused and resumed by hand to refresh its
        // profile.
        backTo(main);
        // The default name is a fixed prefix plus the number from its eighth digit on: for an
        // 11-digit number, its last four digits.
        String name = "听友" + mobile.substring(7);
        assertTrue(AppRun.visibleTexts().containsAll(Arrays.asList(name, "1")));

        // a new start of the app finds the user still signed in
        main.finish();
        AppRun.stopAll();
        AppRun.newInstall();
        main = mineTab();
        assertTrue(AppRun.visibleTexts().contains(name));
        assertTrue(UserManager.getInstance().getToken().length() > 0);

        // Signing out restores the login prompt, clears the login flag and leaves an empty user
        // name.
        click(main.findViewById(R.id.user_exit_login));
        assertTrue(AppRun.visibleTexts().contains("点击登录"));
        assertFalse(AppRun.visibleTexts().contains(name));
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals("", UserManager.getInstance().getUserName());
    }

    @Test
    public void qqAndWeChatSignInNeedTheirAppAndTheStandInRefusesThem() throws Exception {
        LoginActivity login = AppRun.open(LoginActivity.class, new Intent(app, LoginActivity.class));
        // With neither package installed, each button only shows a not-found toast.
        click(login.findViewById(R.id.login_qq_btn));
        assertEquals("未检测到QQ", ShadowToast.getTextOfLatestToast());
        click(login.findViewById(R.id.login_wechat_btn));
        assertEquals("未检测到微信", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mobileqq");
        install("com.tencent.mm");
        // The toasts are reset first so each failure toast read is a new one.
        ShadowToast.reset();
        click(login.findViewById(R.id.login_qq_btn));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(login.findViewById(R.id.login_wechat_btn));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLogin());
        // A failed sign-in leaves the user signed out and the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void recommendingTheAppAsksForSignInThenSharesTheLinkToTheChosenApp() throws Exception {
        MainActivity main = mineTab();
        click(main.findViewById(R.id.user_recom_to_friend));
        // Signed out, recommending only shows a toast and starts the login screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        UserManager.getInstance().setLogin(true);
        click(main.findViewById(R.id.user_recom_to_friend));
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRun.visibleTexts().containsAll(Arrays.asList("微信", "朋友圈", "QQ")));
        // performItemClick at position 2 picks the board's third entry, whose send intent must
        // target the expected package with the share text.
        board.getListView().performItemClick(null, 2, 2);
        AppRun.settle();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals("听书有声免费小说\n盗墓悬疑·宫斗·霸道总裁·村妹--精彩绝伦哟~\nhttp://a.app.qq.com/o/simple.jsp?pkgname=com.talmedex.tingshushenqi",
                sent.getStringExtra(Intent.EXTRA_TEXT));
        // The share is reported as done once the intent is started.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsKeepWifiOnlyDownloadAndClearTheCache() throws Exception {
        MainActivity main = mineTab();
        // A 2 KB file in the image cache makes the shown size nonzero, in KB with two decimals.
        File cached = new File(app.getCacheDir(), "glide/cover.png");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        click(main.findViewById(R.id.user_setting));
        SettingActivity settings = next(SettingActivity.class);
        Switch wifiOnly = settings.findViewById(R.id.setting_wifi_download_switch);
        // Wi-Fi-only download starts on; clicking its row, not the switch, turns it off and stores
        // the setting.
        assertTrue(wifiOnly.isChecked());
        click(settings.findViewById(R.id.setting_wifi_download));
        assertFalse(wifiOnly.isChecked());
        assertFalse(DownloadSettings.getInstance().isWifiOnly());
        TextView size = settings.findViewById(R.id.setting_cache_size);
        assertTrue(size.getText().toString(), size.getText().toString().matches("\\d+\\.\\d\\dKB"));
        // Clearing deletes the cached file and the size then reads 0.00B.
        click(settings.findViewById(R.id.setting_clean_cache));
        assertEquals("0.00B", size.getText().toString());
        assertFalse(cached.exists());

        settings.finish();
        // A new settings screen reads the stored setting, so the switch stays off.
        SettingActivity again = AppRun.open(SettingActivity.class, new Intent(app, SettingActivity.class));
        assertFalse(((Switch) again.findViewById(R.id.setting_wifi_download_switch)).isChecked());
    }

    @Test
    public void helpAndFeedbackShowsTheStandInsPage() throws Exception {
        MainActivity main = mineTab();
        click(main.findViewById(R.id.user_feedback));
        FeedbackActivity page = next(FeedbackActivity.class);
        // The WebView's last loaded URL must carry the package name and version as its first query
        // parameters.
        String url = shadowOf((WebView) page.findViewById(R.id.reedback_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://h5.service.example/feedback/index/?packagename=com.talmedex.tingshushenqi&v=2.2&"));
        // Spaces in the URL are escaped before the page is fetched, and its HTML must carry the
        // expected title.
        try (Scanner in = new Scanner(new URL(new URI(url.replace(" ", "%20")).toASCIIString()).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("<title>意见反馈</title>"));
        }
    }

    @Test
    public void aContentErrorIsReportedFromThePlayerMenuOnlyOnceAProblemIsChosen() throws Exception {
        // Signed in so the player's menu opens.
        UserManager.getInstance().setLogin(true);
        BookBean book = new BookBean();
        book.setId("bk02");
        MusicPlayerActivity.start(app, book, null, 0, false, null);
        MusicPlayerActivity player = next(MusicPlayerActivity.class);
        click(player.findViewById(R.id.play_menu_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.menu_feedback));
        ErrorCorrectionActivity report = AppRun.open(ErrorCorrectionActivity.class, shadowOf(player).getNextStartedActivity());
        // Without a chosen problem, reporting only shows a toast and the screen stays open.
        click(report.findViewById(R.id.error_report_btn));
        assertEquals("请先选择遇到的问题", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());

        click(report.findViewById(R.id.ec_error_choice));
        // The choice screen opens from the intent passed to startActivityForResult; receiveResult
        // hands its result code and intent back to the report screen by hand.
        Intent choose = shadowOf(report).getNextStartedActivityForResult().intent;
        ErrorChoiceActivity choice = AppRun.open(ErrorChoiceActivity.class, choose);
        // Picking the third problem finishes the choice screen and fills in the report's problem
        // text.
        click(choice.findViewById(R.id.ec_error_3_btn));
        assertTrue(choice.isFinishing());
        shadowOf(report).receiveResult(choose, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        assertEquals("缺失章节", ((TextView) report.findViewById(R.id.ec_error_tv)).getText().toString());
        // With a problem chosen, reporting succeeds and closes the screen.
        click(report.findViewById(R.id.error_report_btn));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
    }

    @Test
    public void disclaimerPurchaseAccountAndPersonalCenterScreensShowTheirContentAndBuyNothing() throws Exception {
        // Each screen must show the listed texts; the buy, recharge and pay clicks must change
        // nothing: the balance stays at 0 and no activity starts.
        open(DisclaimerActivity.class, "免责声明");
        Activity bulk = open(BulkPurchaseActivity.class, "批量购买", "全部章节", "选择章节", "合计：0", "购买全部", "购买所选");
        click(bulk.findViewById(R.id.bp_buy_all_chapters));
        Activity account = open(MyAccountActivity.class, "我的账户", "余额：0", "购买记录", "微信支付", "支付宝支付", "充值");
        click(account.findViewById(R.id.account_recharge_btn));
        click(account.findViewById(R.id.account_wechat_pay));
        assertEquals("余额：0", ((TextView) account.findViewById(R.id.account_balance_tv)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        Activity center = open(PersonalCenterActivity.class, "个人中心", "头像", "昵称", "性别", "生日", "地区", "签名", "退出登录");
        // The back button finishes the personal center screen.
        click(center.findViewById(R.id.pc_back_btn));
        assertTrue(center.isFinishing());
    }

    // ---- helpers ----

    /** Starts the app, closes the first-launch guide and shows the Mine tab. */
    private MainActivity mineTab() throws Exception {
        MainActivity main = AppRun.launch();
        View guide = AppRun.findByText("知道了");
        // The guide appears only on a first launch, so it is clicked only if found.
        if (guide != null) {
            guide.performClick();
        }
        main.findViewById(R.id.main_tab_mine).performClick();
        AppRun.pass(500);
        AppRun.settle();
        return main;
    }

    private Activity open(Class<? extends Activity> c, String... texts) throws Exception {
        // Opens the screen straight from an intent and, on failure, lists every visible text.
        Activity a = AppRun.open(c, new Intent(app, c));
        assertTrue(c.getSimpleName() + " " + AppRun.visibleTexts(), AppRun.visibleTexts().containsAll(Arrays.asList(texts)));
        return a;
    }

    /** The system pauses a screen under another one and resumes it when that one closes. */
    private static void backTo(Activity under) throws InterruptedException {
        // The instrumentation calls run the screen's own lifecycle callbacks, as on a device.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(under);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(under);
        AppRun.settle();
    }

    private void install(String pkg) {
        // A bare package record is enough for the app to find the package installed by name.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
