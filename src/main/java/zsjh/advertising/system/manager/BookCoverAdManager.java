/*
 * Supplies one book-cover ad to a BookCoverListener and later reports its clicks and exposures,
 * all chosen by the inherited mode. fetchAd picks the ad: mode 2 by an HTTP request answered
 * through adHandler, mode 1 at random from nativeAds, other modes from videoAds. The host then
 * draws the ad and calls handleExposure and handleClick, which read currentAd or index as fetchAd
 * left them, so fetchAd must have delivered an ad first.
 */
package zsjh.advertising.system.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import okhttp3.Response;
import okhttp3.Call;

import java.io.IOException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import zsjh.advertising.system.AdUrls;
import zsjh.advertising.system.activity.WebAdActivity;
import zsjh.advertising.system.b.BookCoverListener;
import zsjh.advertising.system.model.AdInfo;
import zsjh.advertising.system.utils.HttpClient;

public class BookCoverAdManager extends BaseAdManager{
    private final String TAG = "AdBookCoverManager";
    private Context context;
    private BookCoverListener coverListener;
    private int index = 0;
    private static BookCoverAdManager instance;
    private AdInfo currentAd;

    private BookCoverAdManager(Context context){
        super(context);
        this.context = context;
    }

    /**
     * Lazily created and not synchronized; the first caller's context stays in the static
     * instance.
     */
    public static BookCoverAdManager getInstance(Context context){
        if(instance == null){
            instance = new BookCoverAdManager(context);
        }
        return instance;
    }

    public BookCoverAdManager load(){
        loadAdList();
        return this;
    }

    public BookCoverAdManager fetchAd(BookCoverListener coverListener){
        this.coverListener = coverListener;
        switch(mode){
            case 2:
                requestAd();
                break;
            case 1:
                if(nativeAds.size() >= 1){
                    // Kept in index so handleClick reaches the same native ad.
                    index = new Random().nextInt(nativeAds.size());
                    this.coverListener.onAdLoaded(nativeAds.get(index));
                }else{
                    this.coverListener.onAdFailed("GDT 没有足够数量的广告");
                }
                break;
            default:
                // Weighted pick for two or more ads, index 0 for one, failure and early return for
                // none.
                if(videoAds.size() > 1){
                    index = pickWeightedIndex(videoAds);
                }else{
                    if(videoAds.size() == 1){
                        index = 0;
                    }else{
                        this.coverListener.onAdFailed("没有获取到广告相关数据");
                        return this;
                    }
                }
                currentAd = videoAds.get(index);
                this.coverListener.onAdLoaded(currentAd);
        }
        return this;
    }

    /**
     * In mode 1 the click goes to the native ad at index; in other non-2 modes, type 13 opens the
     * link page, other types start a download, and code 1 is reported with the ad's id.
     */
    public void handleClick(View v){
        if(mode == 2){
            if(currentAd.getAdType() == 1){
                WebAdActivity.start(context, currentAd.getLinkUrl(), currentAd);
            }else{
                startAppDownload("", currentAd.getLinkUrl(), currentAd.getSDownUrl(), currentAd.getEDownUrl());
                // {dev_time} becomes the current time in whole seconds; finishUrl is then reported
                // whichever branch ran.
                reportEvent(currentAd.getClickUrl().replace("{dev_time}", "" + System.currentTimeMillis() / 1000));
            }
            String finishUrl = currentAd.getFinishUrl();
            reportEvent(finishUrl);
        }else{
            if(mode == 1){
                nativeAds.get(index).getNativeRef().onClicked(v);
            }else{
                if(currentAd.getAdType() == 13){
                    openWebAd(currentAd.getLinkUrl());
                }else{
                    startDownload(currentAd.getPackageName(), currentAd.getLinkUrl());
                }
                reportAdEvent(1, currentAd.getId());
            }
        }
    }

    /**
     * Mode 2 ignores position and reports the countUrl. Mode 1 indexes nativeAds with it, and
     * other modes pass it as reportAdEvent's second argument.
     */
    public void handleExposure(int position, View v){
        if(mode == 2){
            reportEvent(currentAd.getCountUrl());
        }else{
            if(mode == 1){
                nativeAds.get(position).getNativeRef().onExposured(v);
            }else{
                reportAdEvent(2, position);
            }
        }
    }

    private void requestAd(){
        // Same request and parsing as the banner, with the book-cover URL; missing keys become ""
        // or 0.
        httpClient = HttpClient.getInstance();
        httpClient.get(AdUrls.buildBookCoverUrl(imei, getScreenHeight(), getScreenWidth(), getOsVersion()),
                new okhttp3.Callback(){
            @Override
            public void onFailure(Call call, IOException e){
                adHandler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException{
                String json = response.body().string();
                try{
                    JSONObject jsonObject = new JSONObject(json);
                    currentAd = new AdInfo();
                    currentAd.setImageUrl(jsonObject.optString("imgurl"));
                    currentAd.setAdType(jsonObject.optInt("is_link"));
                    currentAd.setLinkUrl(jsonObject.optString("gotourl"));
                    currentAd.setText(jsonObject.optString("wenzi"));
                    currentAd.setCountUrl(jsonObject.optString("count_url"));
                    currentAd.setClickUrl(jsonObject.optString("click_url"));
                    currentAd.setSDownUrl(jsonObject.optString("sdown_url"));
                    currentAd.setEDownUrl(jsonObject.optString("edown_url"));
                    currentAd.setFinishUrl(jsonObject.optString("finish_url"));
                    // Message 4 hands currentAd to the listener on adHandler's thread; message 2
                    // reports failure.
                    adHandler.sendEmptyMessage(4);
                }catch(JSONException e){
                    e.printStackTrace();
                    adHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    private Handler adHandler = new Handler(){
        public void handleMessage(Message msg){
            if(msg.what == 2){
                // No null check here; fetchAd sets coverListener before it starts the request.
                coverListener.onAdFailed("请求洛米广告失败");
            }
            if(msg.what == 4){
                coverListener.onAdLoaded(currentAd);
            }

        }
    };
}
