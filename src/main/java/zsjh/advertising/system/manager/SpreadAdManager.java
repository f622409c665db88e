/*
 * Shows one splash ad in a caller-supplied RelativeLayout, taking it from one of three sources
 * chosen by the inherited mode. Mode 2 fetches a self-served ad as JSON over HTTP. Mode 1 requests
 * a NativeAD SDK ad. Any other mode picks an entry from the inherited imageAds list once the
 * list-load callback reports success. Callers get the shared instance, may chain prepare() and
 * setDisplayDuration(), then call bind(), which stores the listener and views and starts loading.
 * In each path Glide loads the image, the close view is shown, and a thread sleeps displayDuration
 * ms before posting message 1, which makes adHandler fire onAdDismissed. Tapping close interrupts
 * that thread and dismisses at once.
 */
package zsjh.advertising.system.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zsjh.advertising.system.AdUrls;
import zsjh.advertising.system.R;
import zsjh.advertising.system.activity.WebAdActivity;
import zsjh.advertising.system.b.SpreadListener;
import zsjh.advertising.system.model.AdInfo;
import zsjh.advertising.system.utils.HttpClient;

/**
 * 开屏广告管理
 */

public class SpreadAdManager extends BaseAdManager implements NativeAD.NativeAdListener{
    /**
     * Created on the first getInstance call and reused afterwards, so only the first caller's
     * context is ever kept.
     */
    private static SpreadAdManager instance;
    private final String TAG="AdSpreadManager";

    private SpreadListener spreadListener;
    private RelativeLayout container;
    private RelativeLayout closeView;

    /**
     * Index into imageAds of the ad shown in list mode, chosen in the default branch of bind.
     */
    private int adIndex=0;
    /**
     * Time in milliseconds the ad stays up before auto-dismiss. bind turns a value of 0 back into
     * the 4000 default.
     */
    private int displayDuration=4000;

    /**
     * Sleeps displayDuration and then posts message 1. Interrupting it makes Thread.sleep throw,
     * so the dismiss message is never sent; this is how a close or web click cancels auto-dismiss.
     */
    private Thread autoCloseThread;

    /**
     * Ad shown in self-served and list modes, read later by the click listeners to pick a web page
     * or a download.
     */
    private AdInfo spreadAd;
    private NativeAD spreadNativeAd;
    private NativeADDataRef nativeAdData;
    private Context context;


    public static SpreadAdManager getInstance(Context context){
        if (instance==null){
            instance=new SpreadAdManager(context);
        }
        return instance;
    }

    private SpreadAdManager(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 广告加载之前的准备工作 获取广告数据
     */
    public SpreadAdManager prepare() {
        // Starts the inherited ad-list load and returns this so calls can be chained.
        loadAdList();
        return this;
    }

    public SpreadAdManager setDisplayDuration(int displayDuration) {
        this.displayDuration = displayDuration;
        return this;
    }

    /**
     * 设置显示容器 开启展示
     */
    public SpreadAdManager bind(SpreadListener listener, RelativeLayout container,
                                RelativeLayout closeView) {
        // Stored before any load starts, because every async callback below reads these fields.
        this.spreadListener = listener;
        this.container = container;
        this.closeView = closeView;
        // Without this, setDisplayDuration(0) would make Thread.sleep(0) return at once and the ad
        // would dismiss as soon as it appeared.
        if (displayDuration==0){
            displayDuration=4000;
        }
        // mode 2 is the self-served HTTP ad, mode 1 is the NativeAD SDK ad, and anything else
        // waits for the inherited image list.
        if (mode==2){
            loadSelfAd();
        }else if (mode==1){
            loadGdtAd();
        }else {
            setListener(new AdLoadCallback() {
                @Override
                public void onLoadSucceeded() {
                    // With two or more ads a weighted pick is made; with one ad index 0 is used.
                    // An empty list reports failure and returns before any view is touched.
                    if (imageAds.size()>1){
                        adIndex=pickWeightedIndex(imageAds);
                    }else if (imageAds.size()==1) {
                        adIndex = 0;
                    }else {
                        if (spreadListener != null) {
                            spreadListener.onAdFailed("没有自营广告");
                        }
                        return;
                    }
                    spreadAd = imageAds.get(adIndex);
                    // Loading through the application context keeps the Glide request from being
                    // tied to an activity's lifecycle.
                    Glide.with(context.getApplicationContext()).load(spreadAd.getImageUrl())
                            .apply(new RequestOptions().fitCenter())
                            .into(new SimpleTarget<Drawable>(){
                                @Override
                                public void onResourceReady(@NonNull final Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                    container.setBackground(drawable.getCurrent());
                                    setListener(null);
                                    // Event code 2 is sent when the ad is displayed, while the
                                    // click handler below sends code 1.
                                    reportAdEvent(2,spreadAd.getId());
                                    spreadListener.onAdPresent();
                                    closeView.setVisibility(View.VISIBLE);
                                    autoCloseThread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(displayDuration);
                                                // Posting to adHandler makes onAdDismissed run on
                                                // the handler's thread rather than on this
                                                // background thread.
                                                adHandler.sendEmptyMessage(1);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    autoCloseThread.start();
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    spreadListener.onAdFailed("没有自营广告");
                                }
                            });
                    // The listener is attached now, but the close view only becomes visible once
                    // the image is ready.
                    if (closeView != null) {
                        closeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (autoCloseThread != null) {
                                    autoCloseThread.interrupt();
                                }
                                spreadListener.onAdDismissed();
                            }
                        });
                    }
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type 10 opens a web page and stops auto-dismiss. Any other type
                            // starts a download and leaves the timer running. Both paths report
                            // the click and notify the listener.
                            if (spreadAd.getAdType() == 10) {
                                WebAdActivity.start(context, spreadListener, spreadAd.getLinkUrl());
                                if (autoCloseThread != null) {
                                    autoCloseThread.interrupt();
                                }
                            } else {
                                startDownload(spreadAd.getAppName(), spreadAd.getLinkUrl());
                            }
                            reportAdEvent(1, spreadAd.getId());//打点上报广告点击
                            spreadListener.onAdClicked();
                        }
                    });
                }

                @Override
                public void onLoadFailed() {
                    if (spreadListener != null) {
                        spreadListener.onAdFailed("没有自营广告");
                    }
                }
            });
        }
        return this;
    }

    //渲染广告内容
    private View adView;
    private ImageView imageView;
    private ImageView logoView;
    private TextView titleView;
    private TextView introView;
    private void loadGdtAd(){
        // Inflated without attaching; the view joins the container only in onADLoaded, after the
        // SDK returns an ad.
        adView = LayoutInflater.from(context).inflate(R.layout.gdt_item_spread, container, false);
        imageView =  adView.findViewById(R.id.gdt_spread_img);
        logoView=adView.findViewById(R.id.gdt_spread_logo);
        titleView=adView.findViewById(R.id.gdt_spread_title);
        introView=adView.findViewById(R.id.gdt_spread_intro);

        // An appId of 8 characters or fewer fails at once with "GDT Error" and never creates the
        // SDK object. For example, a 9-character id passes this check.
        if (appId.length()>8){
            spreadNativeAd = new NativeAD(context, appId,
                    posId, this);
            // Asks for a single ad. The result arrives in onADLoaded, onNoAD or onADError on this
            // class.
            spreadNativeAd.loadAD(1);
        }else {
            if (spreadListener != null) {
                spreadListener.onAdFailed("GDT Error");
            }
        }
    }

    private void loadSelfAd(){
        httpClient=HttpClient.getInstance();
        // The request URL is built from the device id, screen height and width, and OS version.
        httpClient.get(AdUrls.buildSpreadUrl(imei,getScreenHeight(),getScreenWidth(),getOsVersion()), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back off the UI thread, so failure is reported through adHandler
                // message 2.
                adHandler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The opt* readers turn missing keys into "" or 0 instead of throwing, so only
                // unparseable JSON reaches the catch. A missing is_link gives type 0, which falls
                // into the download branch on click.
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    spreadAd=new AdInfo();
                    spreadAd.setImageUrl(jsonObject.optString("imgurl"));
                    spreadAd.setAdType(jsonObject.optInt("is_link"));
                    spreadAd.setLinkUrl(jsonObject.optString("gotourl"));
                    spreadAd.setText(jsonObject.optString("wenzi"));
                    spreadAd.setCountUrl(jsonObject.optString("count_url"));
                    spreadAd.setClickUrl(jsonObject.optString("click_url"));
                    spreadAd.setSDownUrl(jsonObject.optString("sdown_url"));
                    spreadAd.setEDownUrl(jsonObject.optString("edown_url"));
                    spreadAd.setFinishUrl(jsonObject.optString("finish_url"));
                    // Message 4 hands the parsed ad to adHandler, which renders it on the
                    // handler's thread.
                    adHandler.sendEmptyMessage(4);
                } catch (JSONException e) {
                    e.printStackTrace();
                    adHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * Message codes: 1 dismisses, 2 reports failure, 3 reports a click, and 4 renders spreadAd
     * from loadSelfAd.
     */
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && spreadListener != null) {
                spreadListener.onAdDismissed();
            }
            if (msg.what == 2 && spreadListener != null) {
                spreadListener.onAdFailed("\u6ca1\u6709\u83b7\u53d6\u5230\u7cef\u7c73\u5e7f\u544a");
            }
            if (msg.what == 3 && spreadListener != null) {
                spreadListener.onAdClicked();
            }
            if (msg.what == 4) {
                Glide.with(context.getApplicationContext()).load(spreadAd.getImageUrl())
                        .apply(new RequestOptions().fitCenter())
                        .into(new SimpleTarget<Drawable>(){
                            @Override
                            public void onResourceReady(@NonNull final Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                container.setBackground(drawable.getCurrent());
                                setListener(null);
                                // The ad's count_url is hit as the impression report once the
                                // image is shown.
                                reportEvent(spreadAd.getCountUrl());
                                spreadListener.onAdPresent();
                                closeView.setVisibility(View.VISIBLE);
                                autoCloseThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(displayDuration);
                                            adHandler.sendEmptyMessage(1);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                autoCloseThread.start();
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                adHandler.sendEmptyMessage(2);
                            }
                        });
                if (closeView != null) {
                    closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (autoCloseThread != null) {
                                autoCloseThread.interrupt();
                            }
                            if (spreadListener != null) {
                                spreadListener.onAdDismissed();
                            }
                        }
                    });
                }
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("广告类型", ""+spreadAd.getAdType());
                        // Type 1 opens the link in WebAdActivity and passes the AdInfo along.
                        // Otherwise the download starts, and sdown_url is reported with {dev_time}
                        // replaced by the current time in whole seconds, for example 1234567890123
                        // ms gives 1234567890.
                        if (spreadAd.getAdType() == 1) {
                            WebAdActivity.start(context, spreadListener, spreadAd.getLinkUrl(),spreadAd);
                            if (autoCloseThread != null) {
                                autoCloseThread.interrupt();
                            }
                        } else {
                            startAppDownload("", spreadAd.getLinkUrl(),spreadAd.getEDownUrl(),spreadAd.getFinishUrl());
                            reportEvent(spreadAd.getSDownUrl().replace("{dev_time}", System.currentTimeMillis() / 1000 + ""));
                        }
                        reportEvent(spreadAd.getClickUrl());//打点上报广告点击
                        if (spreadListener != null) {
                            spreadListener.onAdClicked();
                        }
                    }
                });
                // This fires onAdPresent as soon as rendering starts; onResourceReady above fires
                // it again once the image is set.
                if (spreadListener != null){
                    spreadListener.onAdPresent();
                }
            }
        }
    };

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // Only the first returned ad is used; an empty list is treated as a failure.
        if (list.size() > 0) {
            nativeAdData = list.get(0);
            // Clears whatever the container held and shows the inflated SDK layout.
            container.removeAllViews();
            container.addView(adView);
            // The exposure is reported to the SDK as soon as the view is added, before the image
            // has loaded.
            nativeAdData.onExposured(adView);
            Glide.with(context.getApplicationContext()).load(nativeAdData.getImgUrl())
                    .apply(new RequestOptions().fitCenter())
                    .into(new SimpleTarget<Drawable>(){
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            imageView.setBackground(resource);
                            setListener(null);
                            spreadListener.onAdPresent();
                            closeView.setVisibility(View.VISIBLE);
                            autoCloseThread=new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(displayDuration);
                                        adHandler.sendEmptyMessage(1);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            autoCloseThread.start();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            spreadListener.onAdFailed("GDT Error");
                        }
                    });
            Glide.with(context.getApplicationContext()).load(nativeAdData.getIconUrl()).apply(new RequestOptions().fitCenter()).into(logoView);
            titleView.setText(nativeAdData.getTitle());
            introView.setText(nativeAdData.getDesc());
            // A tap on the ad stops auto-dismiss and dismisses the splash, then forwards the click
            // to the SDK. The listener's onAdClicked is not called on this path.
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (autoCloseThread!=null){
                        autoCloseThread.interrupt();
                    }
                    spreadListener.onAdDismissed();
                    nativeAdData.onClicked(adView);
                }
            });
            if (closeView!=null){
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (autoCloseThread!=null){
                            autoCloseThread.interrupt();
                        }
                        spreadListener.onAdDismissed();
                    }
                });
            }
        } else {
            if (spreadListener != null) {
                spreadListener.onAdFailed("GDT Error");
            }
        }
    }
    /**
     * Any SDK failure is reported to the listener with the same "GDT Error" text.
     */
    @Override
    public void onNoAD(AdError adError) {
        if (spreadListener!=null){
            spreadListener.onAdFailed("GDT Error");
        }
    }

    /**
     * Status changes of the loaded ad are ignored.
     */
    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
        if (spreadListener!=null){
            spreadListener.onAdFailed("GDT Error");
        }
    }
}
