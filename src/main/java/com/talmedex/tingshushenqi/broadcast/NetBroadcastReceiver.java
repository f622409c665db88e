/*
 * Handles connectivity broadcasts. Each CONNECTIVITY_ACTION intent stores mobile download as
 * allowed in DownloadSettings. It then asks NetworkUtils for the current network type and passes
 * it to the registered listener, if there is one.
 */
package com.talmedex.tingshushenqi.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.talmedex.tingshushenqi.model.store.DownloadSettings;
import com.talmedex.tingshushenqi.utils.NetworkUtils;

public class NetBroadcastReceiver extends BroadcastReceiver {

    private NetworkChangeListener listener;

    public DownloadSettings settings;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Fetched again on every broadcast; the public field ends up holding the shared
        // DownloadSettings singleton.
        settings = DownloadSettings.getInstance();

        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

            // This runs on every connectivity change, so after any such broadcast the stored
            // mobile-download flag is true.
            settings.setMobileDownload(true);
            int networkType = NetworkUtils.getNetworkType(context);
            // Without a listener the network type is still computed, but it is dropped.
            if (listener != null) {
                listener.onNetworkChanged(networkType);
            }
        }
    }

    public void setNetworkChangeListener( NetworkChangeListener listener) {
        this.listener = listener;
    }

    public interface NetworkChangeListener {
        void onNetworkChanged(int networkType);
    }
}
