package com.talmedex.tingshushenqi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.ui.activity.LoginActivity;
import com.talmedex.tingshushenqi.ui.activity.MainActivity;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.utils.ClickUtils;
import com.talmedex.tingshushenqi.widget.refresh.ScrollRefreshRecyclerView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * For the job tests: the stand-in's catalogue (stubs/server/*.tsv) that the screens are checked
 * against, the user's taps on the screens and their lists, and a sign-in.
 */
public final class JobScreens {
    private JobScreens() {
    }

    /** Starts the app; its home page once the guide is closed and every section has come. */
    public static MainActivity home() throws Exception {
        MainActivity main = AppRun.launch();
        StandInServer.await(() -> AppRun.findByText("知道了") != null);
        tap(AppRun.findByText("知道了"));
        StandInServer.await(() -> list(main, R.id.hot_list_rv_8).getAdapter().getItemCount() > 0);
        AppRun.settle();
        return main;
    }

    /** The data rows of a stand-in file (books.tsv: id, title, author, majorCate, minorCate, followers, ...). */
    public static List<String[]> rows(String file) throws Exception {
        return Files.readAllLines(Paths.get(System.getProperty("standin.data"), file)).stream()
                .filter(l -> !l.isEmpty() && !l.startsWith("#")).map(l -> l.split("\t")).collect(Collectors.toList());
    }

    public static String[] book(String id) throws Exception {
        return rows("books.tsv").stream().filter(b -> b[0].equals(id)).findFirst().get();
    }

    /** The book ids of a node of nodes.tsv (home sections, banner lists). */
    public static List<String> nodeBooks(String id) throws Exception {
        return Arrays.asList(rows("nodes.tsv").stream().filter(n -> n[0].equals(id)).findFirst().get()[3].split(","));
    }

    public static RecyclerView list(View screen, int id) {
        View list = screen.findViewById(id);
        return list instanceof RecyclerView ? (RecyclerView) list : ((ScrollRefreshRecyclerView) list).getRecyclerView();
    }

    public static RecyclerView list(Activity a, int id) {
        return list(a.getWindow().getDecorView(), id);
    }

    /** The ids of the books a list shows. */
    public static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (Object item : ((BaseRecyclerAdapter<?>) list.getAdapter()).getItems()) {
            ids.add(((BookBean) item).getId());
        }
        return ids;
    }

    /** A row's view, the list scrolled to it. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRun.pass(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap on the middle of the view, the time since the last tap long enough for the fast-tap guards. */
    public static void tap(View v) {
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.pass(50);
    }

    /** A click on the view, the fast-tap guards passed, and the screens' loads it started waited for. */
    public static void click(View v) throws InterruptedException {
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        v.performClick();
        AppRun.settle();
    }

    public static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Signs this app in through the login screen with a new mobile number; returns its nickname. */
    public static String signIn() throws Exception {
        LoginActivity login = AppRun.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        String mobile = newMobile();
        ((EditText) login.findViewById(R.id.login_phone_number_et)).setText(mobile);
        click(login.findViewById(R.id.login_getcode_btn));
        StandInServer.await(() -> !login.findViewById(R.id.login_getcode_btn).isClickable());
        ((EditText) login.findViewById(R.id.login_code_et)).setText(StandInServer.sentCode(mobile));
        click(login.findViewById(R.id.login_phone_quick));
        StandInServer.await(login::isFinishing);
        AppRun.settle();
        return "听友" + mobile.substring(7);
    }

    public static String newMobile() {
        return "13" + String.format("%09d", new Random().nextInt(1_000_000_000));
    }

    /** The user's swipe up a list, at its end: a list that is at its end asks for more. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.pass(100);
        drag(list, 0.5f, 0.75f, 0, -0.5f);
    }

    /**
     * A finger's drag across the view, from the point at (fx, fy) of its size on by (dx, dy) of
     * its size, then let go; the time passes until what it set going has ended.
     */
    public static void drag(View v, float fx, float fy, float dx, float dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() * fx, y = at[1] + v.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    x + i * dx * v.getWidth() / 10, y + i * dy * v.getHeight() / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP,
                x + dx * v.getWidth(), y + dy * v.getHeight(), 0));
        AppRun.pass(1000);
    }

    /**
     * The user's pull down on a list scrolled to its top, past the point where it refreshes. Its
     * spinner's animation ends as on a phone (Robolectric runs it without View.onAnimationEnd, which
     * hands it on to the list's refresh listener).
     */
    public static void pull(RecyclerView list) {
        list.scrollToPosition(0);
        AppRun.pass(100);
        drag(list, 0.5f, 0.1f, 0, 0.6f);
        if (!((SwipeRefreshLayout) list.getParent()).isRefreshing()) {
            throw new AssertionError("the list did not start refreshing");
        }
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(list.getParent(), "mCircleView"), "onAnimationEnd");
    }

    /** Opens the screen the last tap started, with the intent it was started with. */
    public static <T extends Activity> T next(Class<T> c) throws Exception {
        Intent intent = started();
        if (intent == null || !intent.getComponent().getClassName().equals(c.getName())) {
            throw new AssertionError("started " + intent + ", not " + c.getSimpleName());
        }
        return AppRun.open(c, intent);
    }

    /** The intent of the screen the last tap started. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
