/*
 * Reads and writes three boolean preferences in the shared PreferenceStore under fixed keys,
 * through one lazily built instance. When a key was never written, the defaults are night mode
 * off, Wi-Fi-only on and mobile download on. NetBroadcastReceiver sets the mobile flag to true on
 * each connectivity broadcast.
 */
package com.talmedex.tingshushenqi.model.store;

import com.talmedex.tingshushenqi.utils.PreferenceStore;

public class DownloadSettings {
    /**
     * The stored values are found by these key strings, so changing one makes settings saved
     * earlier unreachable.
     */
    public static final String KEY_NIGHT_MODE = "shared_isnight_mode";
    public static final String KEY_WIFI_DOWNLOAD = "shared_wifi_download";
    public static final String KEY_MOBILE_DOWNLOAD = "shared_mobile_download";

    private PreferenceStore prefs;

    private static volatile DownloadSettings instance;

    public static DownloadSettings getInstance() {
        if (instance == null) {
            synchronized (DownloadSettings.class) {
                if (instance == null) {
                    instance = new DownloadSettings();
                }
            }
        }
        return instance;
    }

    private DownloadSettings() {
        prefs = PreferenceStore.getInstance();
    }

    public void setNightMode(boolean isNightMode) {
        prefs.putBoolean(KEY_NIGHT_MODE, isNightMode);
    }

    public boolean isNightMode() {
        return prefs.getBoolean(KEY_NIGHT_MODE, false);
    }

    public void setWifiOnly(boolean isWifiDownload) {
        prefs.putBoolean(KEY_WIFI_DOWNLOAD, isWifiDownload);
    }

    public boolean isWifiOnly() {
        return prefs.getBoolean(KEY_WIFI_DOWNLOAD, true);
    }

    public void setMobileDownload(boolean isMobileDownload) {
        prefs.putBoolean(KEY_MOBILE_DOWNLOAD, isMobileDownload);
    }

    public boolean isMobileDownload() {
        return prefs.getBoolean(KEY_MOBILE_DOWNLOAD, true);
    }
}
