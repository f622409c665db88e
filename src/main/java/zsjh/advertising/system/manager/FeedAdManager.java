/*
 * Serves feed ads to a caller through NativeAdListener, picking the source from the shared static
 * mode. Mode 2 fetches one network ad per requested slot, mode 1 uses the native SDK list, and any
 * other value uses the server popupAds list. Modes other than 2 read lists filled by start's
 * loadAdList, so calling requestAds before that load finishes sees fewer ads. The chosen ads are
 * held in adList, and onItemClick and onItemExposed find them by id to open, download or report.
 * Network results reach the caller through adHandler, and SDK reloads come back through this
 * class's NativeAdListener methods.
 */
package zsjh.advertising.system.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import zsjh.advertising.system.AdUrls;
import zsjh.advertising.system.activity.WebAdActivity;
import zsjh.advertising.system.b.NativeAdListener;
import zsjh.advertising.system.model.AdInfo;
import zsjh.advertising.system.utils.HttpUtils;

public class FeedAdManager extends BaseAdManager implements NativeAD.NativeAdListener {

    private Context context;
    private final String tag = "AdFeedManager";
    private List<AdInfo> adList;
    private NativeAdListener callback;
    private int selectedIndex = 0;

    public FeedAdManager(Context context) {
        super(context);
        this.context = context;
        adList = new ArrayList<>();
    }

    public FeedAdManager start() {
        loadAdList();
        return this;
    }

    public FeedAdManager requestAds(NativeAdListener callback, int count) {
        this.callback = callback;
        if (mode == 2) {
            //联网请求广告
            adList.clear();
            // adList is cleared first because requestNetworkAds appends each reply and signals
            // completion once its size equals count.
            requestNetworkAds(count);
        } else if (mode == 1) {
            // When enough SDK ads are cached and count is 1, one is picked at random: with 5
            // cached, nextInt(5) might give 3, so the ad at index 3 is returned. Larger counts
            // take the first count entries.
            if (count <= nativeAds.size()) {
                if (count == 1) {
                    selectedIndex = new Random().nextInt(nativeAds.size());
                    adList.clear();
                    adList.addAll(nativeAds.subList(selectedIndex, selectedIndex + 1));
                } else {
                    adList.clear();
                    adList.addAll(nativeAds.subList(0, count));
                }
                this.callback.onAdLoaded(adList);
            } else {
                //重新请求广告
                nativeAd = new NativeAD(context, appId, posId, this);
                nativeAd.loadAD(count);
            }
        } else {
            if (count <= popupAds.size()) {
                if (count == 1) {
                    // A single popup ad is chosen by its weight through pickWeightedIndex.
                    selectedIndex = pickWeightedIndex(popupAds);
                    adList.clear();
                    adList.addAll(popupAds.subList(selectedIndex, selectedIndex + 1));
                } else {
                    adList.clear();
                    adList.addAll(popupAds.subList(0, count));
                }
                this.callback.onAdLoaded(adList);
            } else {
                // Fails at once when the server list holds fewer ads than requested; count 0
                // instead takes the branch above and delivers an empty list.
                this.callback.onAdFailed("没有足够数量的广告");
            }
        }
        return this;
    }


    /**
     * 广告被点击
     */
    public void onItemClick(int position, View view) {
        // In mode 2 position is matched against each ad's id, its request slot, rather than its
        // list index, because replies are appended in arrival order.
        if (mode == 2) {
            for (int i = 0; i < adList.size(); i++) {
                AdInfo info = adList.get(i);
                if (info.getId() == position) {
                    // is_link 1 opens the link in WebAdActivity with the ad attached. Any other
                    // value downloads it, with sdown_url sent on download success, edown_url on
                    // install, and click_url right away.
                    if (info.getAdType() == 1) {
                        WebAdActivity.start(context, info.getLinkUrl(), info);
                    } else {
                        startAppDownload("", info.getLinkUrl(), info.getSDownUrl(), info.getEDownUrl());
                        reportEvent(info.getClickUrl().replace("{dev_time}", System.currentTimeMillis() / 1000 + ""));
                    }
                    break;
                }
            }
            return;
        }
        if (mode == 1) {
            // In mode 1 position indexes nativeAds directly, and the SDK reference handles the
            // click.
            NativeADDataRef adItem = nativeAds.get(position).getNativeRef();
            adItem.onClicked(view);
        } else {
            //保存广告报告---打开Web页
            AdInfo adInfo;
            for (int i = 0; i < adList.size(); i++) {
                adInfo = adList.get(i);
                if (adInfo.getId() == position) {
                    // Server type 12 opens a web page and other types download the APK by package
                    // name; the type 1 click report is sent whether or not any id matched.
                    if (adInfo.getAdType() == 12) {
                        openWebAd(adInfo.getLinkUrl());
                    } else {
                        startDownload(adInfo.getPackageName(), adInfo.getLinkUrl());
                    }
                    break;
                }
            }
            reportAdEvent(1, position);
        }
    }

    /**
     * 广告被曝光
     */
    public void onItemExposed(int id, View view) {
        // Mode 2 reports exposure by requesting the ad's count_url, mode 1 passes it to the SDK
        // reference, and other modes send report type 2.
        if (mode == 2) {
            for (int i = 0; i < adList.size(); i++) {
                AdInfo info = adList.get(i);
                if (info.getId() == id) {
                    reportEvent(info.getCountUrl());
                    break;
                }
            }
            return;
        }
        if (mode == 1) {
            NativeADDataRef adItem = nativeAds.get(id).getNativeRef();
            adItem.onExposured(view);
        } else {
            reportAdEvent(2, id);
        }
    }

    /**
     * Handler
     */
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 2 reports failure and 4 delivers adList; as a field initializer this Handler
            // binds to the thread that constructs the manager.
            if (msg.what == 2) if (callback != null) {
                callback.onAdFailed("没有获取到广告");
            }
            if (msg.what == 4) if (callback != null) {
                callback.onAdLoaded(adList);
            }
        }
    };

    /**
     * 开始联网请求自己的广告
     */
    private void requestNetworkAds(int count) {
        httpClient = HttpUtils.getInstance();
        // One GET per slot, all built from the device id, screen size and OS version; the loop
        // index becomes that slot's ad id.
        for (int i = 0; i < count; i++) {
            final int id = i;
            Log.e("Feed流请求地址：", AdUrls.buildBookCoverUrl(imei,
                    getScreenHeight(), getScreenWidth(), getOsVersion()));
            httpClient.get(AdUrls.buildBookCoverUrl(imei,
                    getScreenHeight(), getScreenWidth(), getOsVersion()), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Each failed slot posts its own failure message.
                    adHandler.sendEmptyMessage(2);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    try {
                        JSONObject object = new JSONObject(result);
                        AdInfo info = new AdInfo();
                        info.setId(id);
                        info.setImageUrl(object.optString("imgurl"));//图片
                        info.setAdType(object.optInt("is_link"));   //类型
                        info.setLinkUrl(object.optString("gotourl"));  //打开链接
                        info.setTitle(object.optString("wenzi"));  //文字

                        info.setCountUrl(object.optString("count_url"));
                        info.setClickUrl(object.optString("click_url"));
                        info.setSDownUrl(object.optString("sdown_url"));
                        info.setEDownUrl(object.optString("edown_url"));
                        info.setFinishUrl(object.optString("finish_url"));
                        adList.add(info);
                        // Success is posted only when the reply that brings adList to count
                        // arrives; if any request fails, the size never reaches count and only
                        // failures reach the caller.
                        if (adList.size() == count) {
                            adHandler.sendEmptyMessage(4);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        adHandler.sendEmptyMessage(2);
                    }
                }
            });
        }
    }

    /**
     * 广点通广告
     */
    @Override
    public void onADLoaded(List<NativeADDataRef> nativeADDataRefs) {
        // Rebuilds nativeAds from the SDK result with ids 0 to n-1 and passes the whole list on,
        // whatever count was requested.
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
        if (callback != null) callback.onAdLoaded(nativeAds);
    }

    @Override
    public void onNoAD(AdError adError) {
        // The no-ad and ad-error outcomes both report the same generic failure text.
        if (callback != null) callback.onAdFailed("GDT Error");
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
        if (callback != null) callback.onAdFailed("GDT Error");
    }
}
