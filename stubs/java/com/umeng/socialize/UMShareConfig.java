// Stand-in for Umeng socialize's sign-in options (sign-in SDK, not served by any registry). The
// app only hands it to UMShareAPI.setShareConfig, which has no sign-in service to pass it to.
package com.umeng.socialize;

public class UMShareConfig {

    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
