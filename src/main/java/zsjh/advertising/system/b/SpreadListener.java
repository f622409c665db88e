package zsjh.advertising.system.b;

/**
 * Callbacks of the splash ad (SpreadAdManager, WebAdActivity).
 */
public interface SpreadListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClicked();
}
