/*
 * Receives either a loaded list of AdInfo items or a failure message.
 */
package zsjh.advertising.system.b;

import java.util.List;

import zsjh.advertising.system.model.AdInfo;

public interface NativeAdListener{
    void onAdFailed(String errorMsg);

    void onAdLoaded(List<AdInfo> list);
}
