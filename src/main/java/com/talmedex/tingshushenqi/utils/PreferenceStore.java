/*
 * Singleton wrapping one SharedPreferences file, "FreeListenBook", opened with MODE_MULTI_PROCESS.
 * A single Editor is shared by every writer, and each put or remove calls commit at once. A value
 * is therefore on disk when the call returns, and no writes are batched. getString defaults to "",
 * while the other getters take the caller's default.
 */
package com.talmedex.tingshushenqi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talmedex.tingshushenqi.AppApplication;

/**
 * SharedPreferences 存储
 */
public class PreferenceStore {
    private static final String prefsName = "FreeListenBook";
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private static PreferenceStore instance = null;

    public final static String keyIsStoreEnterSex = "is_store_enter_sex";
    // 用于判断用户是否已经登录
    public final static String keyIsLogin = "is_login";

    private PreferenceStore() {
        // Needs the application context to exist, so the first getInstance must come after the
        // application has started.
        prefs = AppApplication.getAppContext().getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
        // One editor is reused for all writes; since each write commits immediately, pending edits
        // from one caller are never left for another.
        editor = prefs.edit();
    }

    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public int getInt(String key, int defaultValue){
        return prefs.getInt(key,defaultValue);
    }

    /**
     * Returns a boxed Long built from the primitive result.
     */
    public Long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }
}
