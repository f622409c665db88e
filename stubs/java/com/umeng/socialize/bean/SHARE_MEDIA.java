// Stand-in for Umeng socialize's platform enum (share and third-party sign-in SDK, not served by
// any registry): the platforms the app names, each with the app that serves it and a label.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm", "微信"),
    WEIXIN_CIRCLE("com.tencent.mm", "朋友圈"),
    QQ("com.tencent.mobileqq", "QQ"),
    QZONE("com.tencent.mobileqq", "QQ空间");

    /** The app that shares to and signs in with this platform. */
    public final String packageName;
    /** The name shown on the share board. */
    public final String label;

    SHARE_MEDIA(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }
}
