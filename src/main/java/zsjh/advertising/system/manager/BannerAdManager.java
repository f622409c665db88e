/*
 * Shows one banner ad in a host RelativeLayout, choosing its source by the inherited mode. Mode 2
 * fetches a single ad over HTTP and finishes through adHandler. Mode 1 inflates a layout for a
 * random entry of nativeAds and hands the view to the listener. Any other mode picks from iconAds
 * and draws the image as the container's background. The inherited lists are read as they stand
 * when showBanner runs, so they need filling beforehand, e.g. by load(). Each outcome goes to the
 * AdListener given to showBanner.
 */
package zsjh.advertising.system.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.RequestOptions;

import okhttp3.Response;
import okhttp3.Call;

import java.io.IOException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import zsjh.advertising.system.AdUrls;
import zsjh.advertising.system.R;
import zsjh.advertising.system.activity.WebAdActivity;
import zsjh.advertising.system.b.AdListener;
import zsjh.advertising.system.model.AdInfo;
import zsjh.advertising.system.utils.HttpClient;

public class BannerAdManager extends BaseAdManager{
    private final String TAG = "AdBannerManager";
    private Context context;
    private AdListener adListener;
    /**
     * Position of currentAd in whichever list it was picked from.
     */
    private int index = 0;
    /**
     * Replaced on each showBanner or mode-2 response; click listeners read it at click time, not
     * when they were set.
     */
    private AdInfo currentAd;
    private RelativeLayout container;
    private View bannerView;
    private TextView titleView;
    private TextView introView;
    private ImageView logoView;

    public BannerAdManager(Context context){
        super(context);
        this.context = context;
    }

    public BannerAdManager load(){
        loadAdList();
        return this;
    }

    public BannerAdManager showBanner(AdListener adListener, RelativeLayout container){
        this.adListener = adListener;
        this.container = container;
        switch(mode){
            case 2:
                requestAd();
                break;
            case 1:
                // attachToRoot is false, so the view is not added to container here; onAdDisplay
                // receives it for the host to place.
                bannerView = LayoutInflater.from(context).inflate(R.layout.gdt_item_banner, container, false);
                logoView = bannerView.findViewById(R.id.gdt_banner_logo);
                titleView = bannerView.findViewById(R.id.gdt_banner_title);
                introView = bannerView.findViewById(R.id.gdt_banner_intro);
                if(nativeAds.size() >= 1){
                    // Uniform pick: with 3 native ads, nextInt(3) returns 0, 1 or 2.
                    index = new Random().nextInt(nativeAds.size());
                    currentAd = nativeAds.get(index);
                    this.adListener.onAdDisplay(bannerView);
                    // Exposure is reported as soon as the view is handed over, before the icon has
                    // loaded.
                    currentAd.getNativeRef().onExposured(bannerView);
                    Glide.with(context).load(currentAd.getIconUrl()).into(new SimpleTarget<Drawable>(){
                        @Override
                        public void onResourceReady(Drawable drawable, com.bumptech.glide.request.transition.Transition<? super Drawable> transition){
                            setListener(null);
                            logoView.setBackground(drawable);
                        }
                    });
                    titleView.setText(currentAd.getTitle());
                    introView.setText(currentAd.getDesc());
                    bannerView.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v){
                            currentAd.getNativeRef().onClicked(bannerView);
                        }
                    });
                }else{
                    this.adListener.onAdFailed("GDT Error！");
                }
                break;
            default:
                // pickWeightedIndex chooses when there are two or more ads; a single ad is taken
                // at index 0; an empty list fails and returns without touching the container.
                if(iconAds.size() > 1){
                    index = pickWeightedIndex(iconAds);
                }else{
                    if(iconAds.size() == 1){
                        index = 0;
                    }else{
                        this.adListener.onAdFailed("没有获取到Banner数据！");
                        return this;
                    }
                }
                currentAd = iconAds.get(index);
                Glide.with(context.getApplicationContext()).load(currentAd.getImageUrl())
                        .apply(new RequestOptions()
                                .fitCenter()).into(new SimpleTarget<Drawable>(){
                    @Override
                    public void onResourceReady(Drawable drawable, com.bumptech.glide.request.transition.Transition<? super Drawable> transition){
                        // The argument is null because the ad is drawn as the container
                        // background, not as a new view; display is reported only once the image
                        // has loaded.
                        adListener.onAdDisplay(null);
                        // Code 2 is reported once the image is shown; the click path reports code
                        // 1.
                        reportAdEvent(2, currentAd.getId());
                        container.setBackground(drawable);
                    }
                });
                // Set at once, so the container is clickable before the image arrives.
                container.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        // Type 11 opens the link page; any other type goes to startDownload with
                        // the package name.
                        if(currentAd.getAdType() == 11){
                            openWebAd(currentAd.getLinkUrl());
                        }else{
                            startDownload(currentAd.getPackageName(), currentAd.getLinkUrl());
                        }
                        reportAdEvent(1, currentAd.getId());
                        adListener.onAdClicked();
                    }
                });
        }
        return this;
    }

    private void requestAd(){
        // The callbacks pass results to adHandler as message 2 for failure or 4 for success, so
        // views are updated on the Handler's thread.
        httpClient = HttpClient.getInstance();
        httpClient.get(AdUrls.buildBannerUrl(imei, getScreenHeight(), getScreenWidth(), getOsVersion()),
                new okhttp3.Callback(){
                    @Override
                    public void onFailure(Call call, IOException e){
                        adHandler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException{
                        // Reads the whole body; a body that is not JSON throws JSONException and
                        // is reported as failure.
                        String json = response.body().string();
                        try{
                            JSONObject jsonObject = new JSONObject(json);
                            // optString and optInt give "" and 0 for missing keys instead of
                            // throwing, so a missing field does not fail the request.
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
                            adHandler.sendEmptyMessage(4);
                        }catch(JSONException e){
                            e.printStackTrace();
                            adHandler.sendEmptyMessage(2);
                        }
                    }
                });
    }

    /**
     * Created in a field initializer, so it is bound to the Looper of the thread that constructs
     * the manager.
     */
    private Handler adHandler = new Handler(){
        public void handleMessage(Message msg){
            if(msg.what == 2){
                if(null != adListener){
                    adListener.onAdFailed("没有获取到糯米广告");
                }
            }
            if(msg.what == 4){
                // Mirrors the default branch but reports no event code on display, and clicks test
                // for type 1 rather than 11.
                Glide.with(context.getApplicationContext()).load(currentAd.getImageUrl())

                        .apply(new RequestOptions()
                                .fitCenter()).into(new SimpleTarget<Drawable>(){
                    @Override
                    public void onResourceReady(Drawable drawable, com.bumptech.glide.request.transition.Transition<? super Drawable> transition){
                        adListener.onAdDisplay(null);
                        container.setBackground(drawable);
                    }
                });
                container.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        // Type 1 opens WebAdActivity with the ad, so downloads started from the
                        // page can be posted on EventBus; otherwise the app download starts and
                        // the click URL is sent with {dev_time} replaced by the current time in
                        // whole seconds.
                        if(currentAd.getAdType() == 1){
                            WebAdActivity.start(context, currentAd.getLinkUrl(), currentAd);
                        }else{
                            startAppDownload("", currentAd.getLinkUrl(), currentAd.getSDownUrl(), currentAd.getEDownUrl());
                            reportEvent(currentAd.getClickUrl().replace("{dev_time}", "" + System.currentTimeMillis() / 1000));
                        }
                        // finishUrl is reported on every click, whichever branch ran.
                        String finishUrl = currentAd.getFinishUrl();
                        reportEvent(finishUrl);
                        adListener.onAdClicked();
                    }
                });
            }

        }
    };
}
