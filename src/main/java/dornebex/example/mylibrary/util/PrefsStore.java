package dornebex.example.mylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The channel SDK's own SharedPreferences. Counters live in one file; strings live in the file
 * that the caller names.
 */
public class PrefsStore {
    private static final String FILE = "mylibrary";

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context, FILE).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context, FILE).edit().putInt(key, value).apply();
    }

    /** Returns null when nothing is stored under the key. */
    public static String getString(Context context, String fileName, String key) {
        return prefs(context, fileName).getString(key, null);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        prefs(context, fileName).edit().putString(key, value).apply();
    }
}
