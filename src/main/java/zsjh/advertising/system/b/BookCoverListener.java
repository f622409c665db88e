package zsjh.advertising.system.b;

import zsjh.advertising.system.model.AdInfo;

/**
 * Callbacks of the book cover ad (BookCoverAdManager).
 */
public interface BookCoverListener {
    void onAdLoaded(AdInfo ad);

    void onAdFailed(String errorMsg);
}
