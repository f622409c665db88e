// Stand-in for GDT's native ad item (ad SDK, not rebuilt). The stand-in NativeAD loads no ad, so
// nothing implements this; it only gives the app's ad code the type it reads.
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    void onExposured(View view);

    void onClicked(View view);
}
