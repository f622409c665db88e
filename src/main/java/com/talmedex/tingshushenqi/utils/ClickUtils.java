package com.talmedex.tingshushenqi.utils;

/**
 * Debounce for buttons shared by the whole app.
 */
public class ClickUtils {
    private static long lastClickTime;

    /**
     * True when the previous accepted click was less than interval ms ago; such clicks are
     * ignored by the callers and don't restart the interval.
     */
    public static boolean isFastClick(int interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
