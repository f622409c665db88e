/*
 * Persists player options in the shared PreferenceStore: playback speed, play mode, a timer's on
 * flag, type and time, and a mobile-data playback flag with a date string. Each getter except the
 * date falls back to a fixed default when nothing has been stored: speed 1.0, the ints 0 and the
 * timer off.
 */
package com.talmedex.tingshushenqi.model.store;

import com.talmedex.tingshushenqi.utils.PreferenceStore;

public class PlayerSettings {

    /**
     * Speed is stored as a float under this key string. Changing any key string here makes values
     * saved earlier unreadable through it.
     */
    public static final String KEY_PLAY_SPEED = "shared_read_bg";
    public static final String KEY_PLAYER_MODE = "shared_player_mode";
    public static final String KEY_TIMING_IS_OPEN = "shared_timing_is_open";
    public static final String KEY_TIMING_TYPE = "shared_timing_type";
    public static final String KEY_TIMING_TIME = "shared_timing_time";
    /**
     * The mobile-playback choice is stored as an int and its date as a string, under these two
     * keys.
     */
    public static final String KEY_MOBILE_PLAY_ALLOWED = "shared_flow_dialog";
    public static final String KEY_MOBILE_PLAY_DATE = "shared_flow_time";

    private PreferenceStore prefs;

    private static volatile PlayerSettings instance;

    public static PlayerSettings getInstance() {
        if (instance == null) {
            synchronized (PlayerSettings.class) {
                if (instance == null) {
                    instance = new PlayerSettings();
                }
            }
        }
        return instance;
    }

    private PlayerSettings() {
        prefs = PreferenceStore.getInstance();
    }

    public void setSpeed(float speed) {
        prefs.putFloat(KEY_PLAY_SPEED, speed);
    }

    public float getSpeed() {
        return prefs.getFloat(KEY_PLAY_SPEED, 1.0f);
    }

    public void setTimingOpen(boolean isOpen) {
        prefs.putBoolean(KEY_TIMING_IS_OPEN, isOpen);
    }

    public boolean isTimingOpen() {
        return prefs.getBoolean(KEY_TIMING_IS_OPEN, false);
    }

    public void setTimingType(int type) {
        prefs.putInt(KEY_TIMING_TYPE, type);
    }

    public int getTimingType() {
        return prefs.getInt(KEY_TIMING_TYPE, 0);
    }

    public void setTimingTime(int time) {
        prefs.putInt(KEY_TIMING_TIME, time);
    }

    public int getTimingTime() {
        return prefs.getInt(KEY_TIMING_TIME, 0);
    }

    public void setPlayMode(int mode) {
        prefs.putInt(KEY_PLAYER_MODE, mode);
    }

    public int getPlayMode() {
        return prefs.getInt(KEY_PLAYER_MODE, 0);
    }

    public void setMobilePlayAllowed(int allowed) {
        prefs.putInt(KEY_MOBILE_PLAY_ALLOWED, allowed);
    }

    public int getMobilePlayAllowed() {
        return prefs.getInt(KEY_MOBILE_PLAY_ALLOWED, 0);
    }
    public void setMobilePlayDate(String date) {
        prefs.putString(KEY_MOBILE_PLAY_DATE, date);
    }

    public String getMobilePlayDate() {
        // No default is passed, so what an unset date returns depends on
        // PreferenceStore.getString.
        return prefs.getString(KEY_MOBILE_PLAY_DATE);
    }
}
