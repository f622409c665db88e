/*
 * Converts between dp or sp and pixels, and reports screen, window, status bar and navigation bar
 * sizes. All values come from the application context's resources, except the two methods that
 * take an activity. The four unit conversions share getDisplayMetrics, so they follow the
 * application's current density and font scale.
 */
package com.talmedex.tingshushenqi.utils;

import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.talmedex.tingshushenqi.AppApplication;

import java.lang.reflect.Method;

/**
 * 屏幕单位
 *
 */
public class DisplayUtil {

    /**
     * applyDimension returns a float and the cast truncates it; at density 2.0, 16 dp gives 32 px,
     * and at density 1.5, 15 dp gives 22 px rather than 22.5.
     */
    public static int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics());
    }

    public static int pxToDp(int px) {
        // Integer division of a truncated result; at density 2.0, 45 px gives 22 dp.
        return (int) (px / getDisplayMetrics().density);
    }


    public static int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics());
    }

    public static int pxToSp(int px) {
        // scaledDensity includes the user's font scale, so the same px gives a smaller sp when
        // fonts are enlarged.
        return (int) (px / getDisplayMetrics().scaledDensity);
    }

    /*
    * 返回屏幕尺寸[width,height]
    * */
    public static int[] getScreenSize() {
        int[] size = new int[2];
        DisplayMetrics dMetrics = getDisplayMetrics();
        size[0] = dMetrics.widthPixels;    //[width,height]
        size[1] = dMetrics.heightPixels;
        return size;
    }

    /*返回布局尺寸[width,height]*/
    public static int[] getViewSize(AppCompatActivity activity) {
        int[] size = new int[2];
        // Decor view width and height are 0 until the window has been laid out, so calling this in
        // onCreate returns [0,0].
        View dView = activity.getWindow().getDecorView();
        size[0] = dView.getWidth();    //[width,height]
        size[1] = dView.getHeight();
        return size;
    }

    /**
     * 返回屏幕高度
     */
    public static int getActivityScreenHeight(AppCompatActivity activity) {
        DisplayMetrics dMetrics = activity.getResources().getDisplayMetrics();
        return dMetrics.heightPixels;
    }

    public static int getStatusBarHeight()
    {
        Resources resources = AppApplication.getAppContext().getResources();
        // getIdentifier returns 0 when the system has no resource with that name.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static int getNavigationBarHeight()
    {
        Resources resources = AppApplication.getAppContext().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int barHeight = 0;
        // The height is only read when the resource exists and hasNavigationBar reports a bar, so
        // devices with hardware keys get 0.
        if (resourceId > 0 && hasNavigationBar()) {
            barHeight = resources.getDimensionPixelSize(resourceId);
        }

        return barHeight;
    }

    /**
     * Starts from the system's config_showNavigationBar flag, then lets the qemu.hw.mainkeys
     * system property override it: "1" means hardware keys and no bar, "0" forces a bar, and any
     * other value keeps the config flag.
     */
    private static boolean hasNavigationBar()
    {
        Resources resources = AppApplication.getAppContext().getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean result = false;
        if(id > 0) {
            result = resources.getBoolean(id);
        }
        try {
            // SystemProperties is not in the public SDK and is reached by reflection; any failure
            // is swallowed and leaves the config flag as the result.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                result = false;
            } else if ("0".equals(navBarOverride)) {
                result = true;
            }
        } catch (Exception e) {

        }

        return result;
    }

    public static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dMetrics = AppApplication.getAppContext().getResources().getDisplayMetrics();
        return dMetrics;
    }
}
