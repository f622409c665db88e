/*
 * Plain data holder with getters and setters. masterApp, picName, text, width and height have
 * setters only, so nothing here reads them back. Nothing is validated, and unset fields stay null
 * or 0.
 */
package zsjh.advertising.system.model;

import com.qq.e.ads.nativ.NativeADDataRef;

/**
 * One ad: an own ad from the ad list, a GDT native ad, or an ad fetched by zone URL.
 */
public class AdInfo {
    /**
     * id and weight default to 0 when never set, so 0 can't be told apart from an unset value.
     */
    private int id;
    private int weight;
    private int adType;         // own ads: AdType; zone ads: is_link
    private String masterApp;
    private String packageName;
    private String appName;
    private String picName;
    /**
     * imageUrl and iconUrl are separate fields, so one ad can carry both a large image and an
     * icon.
     */
    private String imageUrl;
    private String iconUrl;
    private String title;
    private String desc;
    private String text;
    private int width;
    private int height;
    private String linkUrl;     // web page or APK to download
    private String countUrl;
    private String clickUrl;
    private String sDownUrl;
    private String eDownUrl;
    private String finishUrl;
    /**
     * Reference to the GDT SDK's native ad data; it is the only field tied to that SDK.
     */
    private NativeADDataRef nativeRef;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * The meaning of the value depends on the ad's source, so callers must know which kind of ad
     * they hold before comparing it.
     */
    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setMasterApp(String masterApp) {
        this.masterApp = masterApp;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getCountUrl() {
        return countUrl;
    }

    public void setCountUrl(String countUrl) {
        this.countUrl = countUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /**
     * sDownUrl and eDownUrl, like clickUrl, have fields of the same name in DownloadEvent, which
     * carries them for a landing page's download.
     */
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

    public String getFinishUrl() {
        return finishUrl;
    }

    public void setFinishUrl(String finishUrl) {
        this.finishUrl = finishUrl;
    }

    public NativeADDataRef getNativeRef() {
        return nativeRef;
    }

    /**
     * Stored as a reference only; no ad data is copied from it into the other fields here.
     */
    public void setNativeRef(NativeADDataRef nativeRef) {
        this.nativeRef = nativeRef;
    }
}
