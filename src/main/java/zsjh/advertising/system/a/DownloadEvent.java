package zsjh.advertising.system.a;

/**
 * Download event of an ad landing page, posted on EventBus by WebAdActivity and handled by
 * BaseAdManager.
 */
public class DownloadEvent {
    private String url;         // APK the landing page downloads
    private String sDownUrl;
    private String eDownUrl;
    private String clickUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSDownUrl() {
        return sDownUrl;
    }

    public void setSDownUrl(String sDownUrl) {
        this.sDownUrl = sDownUrl;
    }

    public String getEDownUrl() {
        return eDownUrl;
    }

    public void setEDownUrl(String eDownUrl) {
        this.eDownUrl = eDownUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
