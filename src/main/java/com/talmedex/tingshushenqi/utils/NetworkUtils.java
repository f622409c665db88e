/*
 * Each check reads the active network from ConnectivityManager and treats a missing one as
 * offline; isConnected uses the application context, the others the context they are given.
 */
package com.talmedex.tingshushenqi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talmedex.tingshushenqi.AppApplication;

/**
 * Connectivity checks on the active network.
 */
public class NetworkUtils {

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork(AppApplication.getAppContext());
        // getActiveNetworkInfo() returns null when there is no default network.
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * ConnectivityManager.TYPE_* of the connected network, or -1 when offline.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // -1 can't clash with a TYPE_* value, since those are zero or above.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    private static NetworkInfo activeNetwork(Context context) {
        // The system service is looked up on the application context even when an activity is
        // passed.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
