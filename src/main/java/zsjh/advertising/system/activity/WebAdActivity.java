/*
 * Shows an ad link in a WebView under a white top bar with a back label. The start overloads put
 * the URL in the "AdURL" extra and keep the listener and ad in static fields, which the instance
 * reads later. Closing by the label or the back key finishes the page and calls onAdDismissed.
 * When the page starts a download and an ad is stored, a DownloadEvent carrying the ad's URLs is
 * posted on EventBus.
 */
package zsjh.advertising.system.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import zsjh.advertising.system.a.DownloadEvent;
import zsjh.advertising.system.a.EventBus;
import zsjh.advertising.system.b.SpreadListener;
import zsjh.advertising.system.model.AdInfo;

public class WebAdActivity extends Activity{
    /**
     * Static so start can hand it over before the instance exists; the overloads without a
     * listener leave the earlier one in place.
     */
    private static SpreadListener listener;
    private final String TAG = "WebAdActivity";
    private String url;
    private WebView webView;
    /**
     * Likewise, the overloads without an ad keep whatever ad was stored before.
     */
    private static AdInfo ad;
    private AlertDialog dialog;

    public static void start(Context context, SpreadListener listener, String url){
        WebAdActivity.listener = listener;
        Intent intent = new Intent(context, WebAdActivity.class);
        // NEW_TASK is required when the context is not an Activity, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AdURL", url);
        context.startActivity(intent);
    }

    public static void start(Context context, SpreadListener listener, String url, AdInfo ad){
        WebAdActivity.listener = listener;
        Intent intent = new Intent(context, WebAdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AdURL", url);
        context.startActivity(intent);
        // startActivity returns before the activity is created, so when this is called on the main
        // thread the ad is stored before the page can fire a download.
        WebAdActivity.ad = ad;
    }

    public static void start(Context context, String url, AdInfo ad){
        Intent intent = new Intent(context, WebAdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AdURL", url);
        context.startActivity(intent);
        WebAdActivity.ad = ad;
    }

    public static void start(Context context, String url){
        Intent intent = new Intent(context, WebAdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AdURL", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("AdURL");
        /*
	 * 根布局
	 */
        LinearLayout rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        /*
	 * 顶部栏
	 */
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Bar height is 48dp through dpToPx, e.g. 48 × 3.0 + 0.5 = 144.5, so 144px.
        rootView.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(this, 48)));
        /*
	 * 关闭按钮
	 */
        TextView btnClose = new TextView(this);
        bar.addView(btnClose, new LinearLayout.LayoutParams(dpToPx(this, 60), LinearLayout.LayoutParams.MATCH_PARENT));
        btnClose.setGravity(Gravity.CENTER);
        btnClose.setText("返回");
        btnClose.setTextSize(14);
        btnClose.setTextColor(Color.parseColor("#323232"));
        btnClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // finish only schedules teardown, so onAdDismissed still runs in this same click.
                finish();
                if(listener != null){
                    listener.onAdDismissed();
                }
            }
        });

        /*
	 * WebVIew
	 */
        webView = new WebView(this);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if(Build.VERSION.SDK_INT>=21){
            // Lets http resources load inside https pages; guarded because setMixedContentMode
            // exists only from API 21.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootView.addView(webView,params);
        
      
        webView.loadUrl(url);
        // The override returns the base result, so links keep loading inside this WebView.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        setContentView(rootView);
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Replaced on every onStart. It acts only when an ad is stored; without one, download
        // links in the page do nothing.
        webView.setDownloadListener(new DownloadListener(){
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength){
                if(ad != null){
                    Log.e("11111","发送下载请求");
                    final DownloadEvent event = new DownloadEvent();
                    event.setUrl(url);
                    event.setEDownUrl(ad.getEDownUrl());
                    event.setSDownUrl(ad.getSDownUrl());
                    event.setClickUrl(ad.getClickUrl());
                    // Posted untagged, so subscribers use observe(DownloadEvent.class); the page's
                    // download URL goes in url.
                    EventBus.getInstance().post(event);
                }
            }
        });
    }


    /*
     * dp转px的方法
     */
    public static int dpToPx(Context context, float dpValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 13dp at density 1.5 gives
        // 19.5 + 0.5 = 20.
        return (int)(dpValue*scale + 0.5f);
    }


    /**
     * 重写该方法,处理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back finishes the page and notifies the listener, then the event still goes to
        // super.onKeyDown; other keys go only to super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
           
            finish();
            if(null != listener){
                listener.onAdDismissed();
            }
            
        }
        return super.onKeyDown(keyCode, event);
    }
}
