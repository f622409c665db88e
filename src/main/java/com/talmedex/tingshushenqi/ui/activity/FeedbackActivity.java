/*
 * Shows the feedback web page in a WebView that sits inside a refresh layout serving as the
 * loading and error state. initView shows the loading state, enables zoom, JavaScript and DOM
 * storage, and loads the page with the device model in its query. It also installs a client that
 * ends the loading state when a page finishes and shows the error state when a load fails. The
 * error state's reload action, wired in initListeners, reloads the WebView. onResume and onPause
 * time each visit and report its length in seconds to the page-access tracker.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.ui.base.BaseActivity;
import com.talmedex.tingshushenqi.utils.PageAccessLog;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;

public class FeedbackActivity extends BaseActivity {
    private static String EXTRA_IS_ENTER_TYPE = "extra_is_enter_type";
    private PageAccessLog tracker; //页面统计
    private String pageName;
    private long startTime;
    private long duration;

    @BindView(R.id.feedback_back_btn)
    ImageView        mBackBtn;
    @BindView(R.id.reedback_webview)
    WebView mWebView;

    @BindView(R.id.feedback_refresh)
    MyRefreshLayout   mRefresh;


    public static void start(Activity context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }



    @Override
    protected void initData(Bundle savedInstanceState){
        super.initData(savedInstanceState);
        tracker = PageAccessLog.getInstance();
    }

    @Override
    protected void initView() {
        super.initView();

        // The loading state stays until onPageFinished ends it or onReceivedError replaces it with
        // the error state.
        mRefresh.showLoading();
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // DOM storage lets the page keep its own local storage data between loads.
        mWebView.getSettings().setDomStorageEnabled(true);//设置本地缓存
        // The device model from Build.MODEL is appended as the last query value.
        mWebView.loadUrl("http://h5.service.example/feedback/index/?packagename=com.talmedex.tingshushenqi&v=2.2&" +
                "chnl=XiaoMiMarket&appname=听书有声免费小说&tid=13&devicename="+ Build.MODEL);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Guarded the same way as onReceivedError, because the page can finish after the
                // views are unbound.
                if (mRefresh != null) {
                    mRefresh.finishRefresh();
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link loads in this same WebView; returning true keeps the system from
                // handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Any reported load error switches to the error view, whose reload action calls
                // mWebView.reload(); as in onPageFinished, the field is null after unbind.
                if (mRefresh != null) {
                    mRefresh.showError();
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRefresh.setOnReloadingListener(new MyRefreshLayout.OnReloadingListener() {
            @Override
            public void onReload() {
                // Reload repeats the current page load, and the client callbacks then report the
                // outcome again.
                mWebView.reload();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back finishes the screen instead of navigating back through the WebView's history.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume(){
        super.onResume();
        pageName = "意见反馈";
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Whole seconds since the latest onResume, so 3,999 ms is reported as 3.
        duration = (System.currentTimeMillis() - startTime) / 1000;
        tracker.logPageAccess(pageName, duration);
    }
}
