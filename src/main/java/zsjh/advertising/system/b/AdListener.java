/*
 * Callbacks through which the banner manager reports failure, display and clicks to the host.
 */
package zsjh.advertising.system.b;

import android.view.View;

import java.util.ArrayList;

public interface AdListener{
    /**
     * 失败返回
     */
    void onAdFailed(String errorMsg);

    /**
     * 关闭返回
     */
    void onAdClosed();

    void onAdLoaded(ArrayList ads);

    /**
     * 点击返回
     */
    void onAdClicked();

    /**
     * 展示返回
     */
    void onAdDisplay(View view);
}
