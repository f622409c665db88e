package com.talmedex.tingshushenqi.model.store;

import com.talmedex.tingshushenqi.utils.PreferenceStore;

/**
 * Player preferences stored in PreferenceStore. Changing a key string leaves the old saved value
 * unread.
 */
public class PlaySpeedConfig {

    public static final String KEY_READ_BG = "shared_read_bg";
    public static final String KEY_PLAYER_MODE = "shared_player_mode";
    public static final String KEY_TIMING_IS_OPEN = "shared_timing_is_open";
    public static final String KEY_TIMING_TYPE = "shared_timing_type";
    public static final String KEY_TIMING_TIME = "shared_timing_time";
    public static final String KEY_FLOW_DIALOG = "shared_flow_dialog";
    public static final String KEY_FLOW_TIME = "shared_flow_time";

    private PreferenceStore prefs;

    private static volatile PlaySpeedConfig instance;

    public static PlaySpeedConfig getInstance() {
        if (instance == null) {
            synchronized (PlaySpeedConfig.class) {
                if (instance == null) {
                    instance = new PlaySpeedConfig();
                }
            }
        }
        return instance;
    }

    private PlaySpeedConfig() {
        prefs = PreferenceStore.getInstance();
    }

    public void setSpeed(float readBg) {
        prefs.putFloat(KEY_READ_BG, readBg);
    }

    public float getSpeed() {
        // An unset value reads as 1.0f.
        return prefs.getFloat(KEY_READ_BG, 1.0f);
    }

    public void setTimingOpen(boolean isOpen) {
        prefs.putBoolean(KEY_TIMING_IS_OPEN, isOpen);
    }

    public boolean isTimingOpen() {
        // The timer reads as off until it is set.
        return prefs.getBoolean(KEY_TIMING_IS_OPEN, false);
    }

    public void setTimingType(int type) {
        prefs.putInt(KEY_TIMING_TYPE, type);
    }

    public int getTimingType() {
        // The type, the time and the player mode further down all read as 0 when unset.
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

    /**
     * Stored as an int rather than a boolean, and 0 when unset.
     */
    public void setMobilePlayAllowed(int isShown) {
        prefs.putInt(KEY_FLOW_DIALOG, isShown);
    }

    public int getMobilePlayAllowed() {
        return prefs.getInt(KEY_FLOW_DIALOG, 0);
    }
    public void setMobilePlayDate(String time) {
        prefs.putString(KEY_FLOW_TIME, time);
    }

    public String getMobilePlayDate() {
        // Stored as a string; no format is enforced here.
        return prefs.getString(KEY_FLOW_TIME);
    }
}
