// Stand-in for Umeng socialize's entry point (share and third-party sign-in SDK, not served by any
// registry). It tells whether a platform's app is installed; third-party sign-in has no account
// service behind it here, so it answers every request with onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The options only matter to a real sign-in service. */
    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        // 0: the request asked for the user's profile; no account service can answer it here.
        listener.onError(platform, 0, new IllegalStateException("no sign-in service for " + platform));
    }

    /** No sign-in is ever waiting for another app's answer. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
