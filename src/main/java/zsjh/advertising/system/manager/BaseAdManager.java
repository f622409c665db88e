/*
 * Loads ads from two sources and gives subclasses shared helpers for reporting, downloading and
 * weighted selection. One source is a native ad SDK; the other is an HTTP endpoint whose encrypted
 * JSON reply is split by AdType into static image, icon, popup and video lists. The ad lists,
 * device identifier, load listener and configuration values are static, so all instances read and
 * overwrite the same state. HTTP callbacks post message code 1 or 2 to a Handler, which turns them
 * into listener.onLoadSucceeded or onLoadFailed. Download events from the event bus fire a start
 * report and then startAppDownload.
 */
package zsjh.advertising.system.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import zsjh.advertising.system.activity.WebAdActivity;
import zsjh.advertising.system.a.DownloadEvent;
import zsjh.advertising.system.a.EventBus;
import zsjh.advertising.system.model.AdInfo;
import zsjh.advertising.system.utils.AesCipher;
import zsjh.advertising.system.utils.DownloadUtils;
import zsjh.advertising.system.utils.HttpUtils;

public abstract class BaseAdManager {
    /**
     * Device identifier sent with reports: the IMEI when READ_PHONE_STATE is granted or below
     * Android 6.0, otherwise the ANDROID_ID secure setting.
     */
    protected static String imei;
    protected static Context appContext;
    protected static int appIcon;
    protected static int mode;
    protected static String packageName;
    protected static String appId;
    protected static String posId;

    /**
     * Static lists shared by all managers; loadAdList replaces their contents on each successful
     * server response.
     */
    protected static List<AdInfo> imageAds = new ArrayList<>();
    protected static List<AdInfo> iconAds = new ArrayList<>();
    protected static List<AdInfo> popupAds = new ArrayList<>();
    protected static List<AdInfo> videoAds = new ArrayList<>();
    /**
     * Filled from native SDK results, with each entry's id set to its index in the SDK list so a
     * position maps back to its NativeADDataRef.
     */
    protected static List<AdInfo> nativeAds = new ArrayList<>();

    //广点通原生广告
    protected static NativeAD nativeAd;

    private Handler handler;

    protected io.reactivex.disposables.CompositeDisposable subscriptions;
    private final String tag = "AdManager";

    private DownloadUtils downloader;

    protected HttpUtils httpClient;

    @SuppressLint("MissingPermission")
    protected BaseAdManager(Context context) {
        // Built with the no-argument constructor, so it binds to the constructing thread's looper
        // and listener calls posted from HTTP callbacks run there; what 1 means success and 2
        // means failure.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    listener.onLoadSucceeded();
                }
                if (msg.what == 2) {
                    listener.onLoadFailed();
                }
            }
        };
        // Only the application context is kept in the static field, so the component passed in is
        // not held.
        appContext = context.getApplicationContext();
        downloader = new DownloadUtils(appContext, packageName);
        httpClient = HttpUtils.getInstance();

        /*
         * 获取手机IMEI
         * */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0权限动态获取
            // From Android 6.0 the permission is checked at runtime; without it ANDROID_ID is
            // used, because getDeviceId throws a SecurityException when the permission is missing.
            if (appContext.checkSelfPermission(
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                imei = Settings.Secure.getString(
                        appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                imei = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }
        } else {
            imei = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }

        //监听广告事件
        addSubscription(EventBus.getInstance()
                .observe(DownloadEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Fills {dev_time} with the current time in whole seconds since the epoch
                    // before the start-download report is sent.
                    reportEvent(event.getSDownUrl().replace("{dev_time}", System.currentTimeMillis() / 1000 + ""));
                    // The package name is passed empty, and the event's end-download URL becomes
                    // the install report that startAppDownload sends from onPackageAdded.
                    startAppDownload("", event.getUrl(), event.getClickUrl(), event.getEDownUrl());
                }));
    }


    /*
     * 方法区
     * */
    protected void setListener(AdLoadCallback listener) {
        // Because the listener is static, setting it from any instance replaces it for every
        // instance and for the Handler's callbacks.
        BaseAdManager.listener = listener;
    }

    protected static AdLoadCallback listener;

    protected interface AdLoadCallback {
        void onLoadSucceeded();

        void onLoadFailed();
    }

    protected void loadAdList() {
        // Native SDK ads are requested only when appId is longer than 8 characters; the server
        // list below is fetched either way.
        if (appId.length() > 8) {
            //广点通广告---GDT
            nativeAd = new NativeAD(appContext, appId, posId, new NativeAD.NativeAdListener() {
                @Override
                public void onADLoaded(List<NativeADDataRef> nativeADDataRefs) {
                    // Clearing first makes each SDK load replace nativeAds rather than append; ids
                    // run 0 to n-1 in SDK order.
                    nativeAds.clear();
                    for (int i = 0; i < nativeADDataRefs.size(); i++) {
                        NativeADDataRef ref = nativeADDataRefs.get(i);
                        AdInfo info = new AdInfo();
                        info.setId(i);
                        info.setImageUrl(ref.getImgUrl());
                        info.setIconUrl(ref.getIconUrl());
                        info.setTitle(ref.getTitle());
                        info.setDesc(ref.getDesc());
                        info.setNativeRef(ref);
                        nativeAds.add(info);
                    }
                }

                @Override
                public void onNoAD(AdError adError) {

                }

                @Override
                public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

                }

                @Override
                public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {

                }
            });
            // Requests 10 ads; results arrive in onADLoaded above, which fills nativeAds without
            // notifying the listener.
            nativeAd.loadAD(10);
        }

        //俺的自己的广告
        httpClient.get("http://api.adserver.example/getAndroidAdSystemAppAd?packageName=" + packageName, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure is forwarded only when a listener is set; otherwise the error is
                // dropped.
                if (listener != null)
                    handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    // The body is decrypted with AesCipher before parsing; any decryption or JSON
                    // error falls into the catch block and reports failure.
                    JSONObject object = new JSONObject(AesCipher.decrypt(result));
                    if (object.getString("message").equals("success")) {
                        // The lists are cleared only after a success message, so a failed or
                        // non-success reply leaves the previous ads in place.
                        imageAds.clear();
                        iconAds.clear();
                        popupAds.clear();
                        videoAds.clear();

                        JSONArray adList = object.getJSONArray("result");
                        JSONObject adObject;
                        int adType;
                        for (int i = 0; i < adList.length(); i++) {
                            adObject = adList.getJSONObject(i);
                            // getInt throws when AdType is missing, which fails the whole list,
                            // while the other fields fall back to opt defaults of 0 or an empty
                            // string.
                            adType = adObject.getInt("AdType");
                            AdInfo info = new AdInfo();
                            info.setMasterApp(packageName);
                            info.setId(adObject.optInt("AdId"));
                            info.setWeight(adObject.optInt("Weight"));
                            info.setPackageName(adObject.optString("AdAppPackageName"));
                            info.setLinkUrl(adObject.optString("DownloadUrl"));
                            info.setAdType(adType);

                            info.setPicName(adObject.optString("AdPicName"));
                            info.setImageUrl(adObject.optString("AdImgPath"));
                            info.setAppName(adObject.optString("AdAppName"));
                            info.setIconUrl(adObject.optString("AdAppLogo"));
                            info.setTitle(adObject.optString("AppBrief"));
                            info.setDesc(adObject.optString("AppSummary"));
                            info.setWidth(adObject.optInt("Width"));
                            info.setHeight(adObject.optInt("Height"));
                            // Types 0/10 go to images, 1/11 to icons, 2/12 to popups and 3/13 to
                            // videos; for example AdType 12 lands in popupAds, and any other type
                            // is built but not stored.
                            switch (adType) {
                                case 0:
                                case 10:
                                    imageAds.add(info);
                                    break;
                                case 1:
                                case 11:
                                    iconAds.add(info);
                                    break;
                                case 2:
                                case 12:
                                    popupAds.add(info);
                                    break;
                                case 3:
                                case 13:
                                    videoAds.add(info);
                                    break;
                            }
                        }
                        if (listener != null)
                            handler.sendEmptyMessage(1);
                    } else {
                        if (listener != null)
                            handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        handler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * 保存广告报告
     */
    protected void reportAdEvent(final int type, int adId) {
        // Each value is encrypted separately; if encryption throws partway, the map keeps the
        // entries added so far and is still posted.
        Map<String, String> map = new HashMap<>();
        try {
            map.put("type", AesCipher.encrypt(type + ""));
            map.put("masterapp", AesCipher.encrypt(packageName));
            map.put("adid", AesCipher.encrypt(adId + ""));
            map.put("imei", AesCipher.encrypt(imei));
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpClient.post("http://api.adserver.example/PushAndroidAdDownloadAndView", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and discarded.
                response.body().string();
            }
        });
    }

    /**
     * 打开网页
     */
    protected void openWebAd(String url) {
        WebAdActivity.start(appContext, url);
    }

    /**
     * 开始下载本地APK
     */
    protected void startDownload(String packageName, String downloadUrl) {
        downloader.downloadApk(packageName, downloadUrl);
    }

    String clickReportUrl;
    String installReportUrl;

    /**
     * Stores the click and finish report URLs in fields so the download callback can fill their
     * placeholders when it fires; a later call overwrites both fields and replaces the callback.
     */
    protected void startAppDownload(String packageName, String downloadUrl, String clickUrl, String finishUrl) {
        this.clickReportUrl = clickUrl;
        this.installReportUrl = finishUrl;
        downloader.downloadApk(packageName, downloadUrl);
        downloader.setCallback(new DownloadUtils.DownloadCallback() {
            @Override
            public void onPackageAdded(String packageName) {
                // {packageName} is filled with the package the downloader reports as installed,
                // then {dev_time} with seconds since the epoch.
                installReportUrl = installReportUrl.replace("{packageName}", packageName);
                installReportUrl = installReportUrl.replace("{dev_time}", System.currentTimeMillis() / 1000 + "");
                reportEvent(installReportUrl);
            }

            @Override
            public void onSuccess() {
                // On download success the click report URL is sent with its time placeholder
                // filled.
                clickReportUrl = clickReportUrl.replace("{dev_time}", System.currentTimeMillis() / 1000 + "");
                reportEvent(clickReportUrl);
            }
        });
    }

    /**
     * 广告权重算法
     */
    protected int pickWeightedIndex(List<AdInfo> adInfo) {
        // Draws ad_rate uniformly from 0 to 99 and walks cumulative weight ranges. With weights
        // 30, 50, 20, a draw of 45 skips [0,30) and lands in [30,80), returning 1. If the weights
        // sum below 100 and the draw falls past the last range, or the list is empty, index 0 is
        // returned.
        double d = Math.random();
        int offset = 0;
        int result = 0;
        int ad_rate = (int) (d * 100.0);
        for (int i = 0; i < adInfo.size(); i++) {
            AdInfo info = adInfo.get(i);
            int rate = info.getWeight();
            if (ad_rate >= offset && ad_rate < offset + rate) {
                result = i;
                break;
            } else offset += rate;
        }
        return result;
    }


    /**
     * ****汇报***
     */
    protected void reportEvent(String url) {
        // Fetches the HttpUtils instance again before each report; the reply body is only logged
        // and failures are ignored.
        httpClient = HttpUtils.getInstance();
        httpClient.get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("ReportLuoMi", response.body().string());
            }
        });
    }

    protected int getScreenHeight() {
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }

    protected int getScreenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    protected static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /*
     * 监听方法
     * */
    protected void addSubscription(io.reactivex.disposables.Disposable subscription) {
        // The composite is created on first use; the constructor's event-bus subscription is the
        // first to arrive here.
        if (subscriptions == null) {
            subscriptions = new io.reactivex.disposables.CompositeDisposable();
        }
        subscriptions.add(subscription);
    }
}
