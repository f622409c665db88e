/*
 * Runs the launch screen: it asks for startup permissions on Android 6.0 and later, then either
 * waits a fixed delay or shows a splash ad, and after that opens MainActivity and finishes.
 * initData loads the online config and the preference store, which initView and decideNextStep
 * read later. initView sets up the ad SDK and starts a background thread that may show an alert
 * activity after 8 seconds. It then goes to decideNextStep, either directly or after the
 * permission request. Only the handler opens MainActivity. Ad callbacks and delayed timers post
 * messages to it, and onDestroy drops any pending messages.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.ui.base.BaseActivity;
import com.talmedex.tingshushenqi.utils.OnlineConfig;
import com.talmedex.tingshushenqi.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import dornebex.example.mylibrary.RegulateActivity;
import dornebex.example.mylibrary.LaunchScheduler;
import dornebex.example.mylibrary.util.ActionCallback;

import zsjh.advertising.system.b.SpreadListener;
import zsjh.advertising.system.b.InitConfiguration;
import zsjh.advertising.system.manager.SpreadAdManager;

/**
 * Implements SpreadListener so the splash ad manager can report the ad lifecycle back here. A
 * dismissed or failed ad becomes a handler message.
 */
public class LaunchActivity extends BaseActivity  implements SpreadListener {

    @BindView(R.id.splash_container)
    RelativeLayout spreadView;

    @BindView(R.id.skip_view)
    RelativeLayout skipView;

    /**
     * Set by the first message with what 1. A late onAdFailed timer and an onAdDismissed message
     * therefore cannot both open MainActivity.
     */
    private boolean hasJumped = false;
    private OnlineConfig appConfig;
    private PreferenceStore prefs;


    /**
     * The field is initialised when the activity is constructed, so the Handler binds to the main
     * looper. Navigation runs on the UI thread even when the message comes from an SDK callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && !hasJumped) {
                hasJumped = true;
                openActivity(MainActivity.class);
                finish();
            }
            // Message 2 comes only from the first-launch path in decideNextStep. It neither checks
            // nor sets hasJumped.
            if (msg.what == 2) {
                openActivity(MainActivity.class);
                finish();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        appConfig = OnlineConfig.getInstance();
        // This runs before initView, which reads the ad ids, dialog switches and splash switch
        // from appConfig.
        appConfig.fetchConfig();
        prefs = PreferenceStore.getInstance();
    }

    @Override
    protected void initView() {
        super.initView();
        // When this activity is started only to bring an existing task forward, it finishes at
        // once and returns. No SDK setup, background thread, permission request or timer then runs
        // for this instance.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        skipView.setVisibility(View.GONE);
        // This only configures the SDK singleton. build() is called later in decideNextStep, on
        // the paths that do not prepare a splash ad.
        InitConfiguration.getInstance(this)
                .setPackageName("com.talmedex.tingshushenqi")
                .setAppIcon(R.mipmap.ic_launcher)
                .setGdtAppId(appConfig.getGdtAppId())
                .setGdtPosId(appConfig.getGdtNativeAdId())
                .setPlatform(appConfig.getAdType());
        // MultiDex is installed off the main thread, and the thread then sleeps 8000 ms. Nothing
        // is shown once the "isConfirm" preference is true or the dialog channel is off. With a
        // valid dialog config, the alert shows only while "startTime" is below 3: a value of 2
        // shows it and 3 does not. Otherwise it shows only when the first dialog text differs from
        // the saved "AlertText".
        new Thread(new Runnable() {
            @Override
            public void run() {
                MultiDex.install(LaunchActivity.this);
                try {
                    Thread.sleep(8000);
                    Context appContext = getApplication();
                    if(!prefs.getBoolean("isConfirm",false) && appConfig.isDialogChannelEnabled()) {
                        if(appConfig.isDialogConfigValid()) {
                            if(prefs.getInt("startTime",0) < 3) {
                                Intent intent = new Intent(appContext, WidgetAlertActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK is required because the activity is
                                // started from the application context, not from an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                Bundle bundle = new Bundle();
                                bundle.putString("AlertText", appConfig.getDialogConfig());
                                intent.putExtras(bundle);
                                appContext.startActivity(intent);
                            }
                        } else {
                            // 提示文字与已保存的不同时才显示
                            if (!appConfig.getDialogConfigFirst()
                                    .equals(prefs.getString("AlertText"))) {
                                Intent intent = new Intent(appContext, WidgetAlertActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                Bundle bundle = new Bundle();
                                bundle.putString("AlertText", appConfig.getDialogConfig());
                                intent.putExtras(bundle);
                                appContext.startActivity(intent);
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Runtime permissions exist only from API 23. Below that, permissions are granted at
        // install, so the flow goes straight on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestStartupPermissions();
        } else {
            decideNextStep();
        }
        // Runs on every path, right after the permission request is issued, without waiting for
        // its result.
        initChannelSdk();
    }

    /**
     * When the traffic setting is on, this starts the scheduler with this activity and registers a
     * callback whose four methods are all empty.
     */
    private void initChannelSdk(){
        if (appConfig.isTrafficSettingOn()){
            new LaunchScheduler().start(this,"小米");
            RegulateActivity.setCallback(new ActionCallback() {
                @Override
                public void onResume() {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onPause() {

                }
            });
        }
    }

    /**
     * When "isLaunchFrist" is true (also the default when absent), it stores the launch time,
     * builds the SDK and opens MainActivity after 2800 ms via message 2. Otherwise it shows a
     * splash ad if one is enabled. With no ad, it waits the same 2800 ms and sends message 1.
     */
    private void decideNextStep() {
        if (prefs.getBoolean("2.2", true)) {
            prefs.putBoolean("2.2", false);
        }
        if (prefs.getBoolean("isLaunchFrist", true)) {
            prefs.putLong("instantTime", System.currentTimeMillis());
            InitConfiguration.getInstance(this).build();
            skipView.setVisibility(View.GONE);
            handler.sendEmptyMessageDelayed(2,2800);
        } else {
            if (appConfig.isSplashAdEnabled()) {
                // The ad manager fills spreadView and uses skipView. The outcome comes back
                // through onAdDismissed or onAdFailed below.
                SpreadAdManager.getInstance(this).bind(this, spreadView, skipView).prepare();
            } else {
                InitConfiguration.getInstance(this) .build();
                skipView.setVisibility(View.GONE);
                handler.sendEmptyMessageDelayed(1, 2800);
            }

        }
    }

    /**
     * Only called when SDK_INT is at least M. It collects whichever of the three permissions are
     * still ungranted. With none missing, it proceeds at once, because requestPermissions would
     * not be called and no result callback would follow.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestStartupPermissions() {
        List<String> requiredPermissions = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            requiredPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                != PackageManager.PERMISSION_GRANTED) {
            requiredPermissions.add(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        }
        if (requiredPermissions.size() == 0) {
            decideNextStep();
        } else {
            String[] permissionArray = new String[requiredPermissions.size()];
            requiredPermissions.toArray(permissionArray);
            requestPermissions(permissionArray, 0x400);
        }
    }

    /**
     * Proceeds whether permissions were granted or denied. The request code is not compared with
     * 0x400.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        decideNextStep();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending delayed messages, so a 2800 ms timer cannot open MainActivity after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAdPresent() {

    }

    /**
     * Sent with no delay. hasJumped stops a second jump if a failure timer also fires.
     */
    @Override
    public void onAdDismissed() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onAdClicked() {

    }

    /**
     * Waits the same 2800 ms as the path with no ad before the guarded jump.
     */
    @Override
    public void onAdFailed(String reason) {
        handler.sendEmptyMessageDelayed(1, 2800);
    }

}
