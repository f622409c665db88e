/*
 * Settings page with two rows: a switch for downloading only on Wi-Fi, and a button that clears
 * the cache. The switch starts from the stored DownloadSettings value. Each change of the switch
 * writes the new value back and sends an analytics event. Tapping the row only flips the switch,
 * so that path also goes through the change listener. Clearing the cache refreshes the size shown,
 * and onResume and onPause time each visit for the page-access log.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.store.DownloadSettings;
import com.talmedex.tingshushenqi.ui.base.BaseActivity;
import com.talmedex.tingshushenqi.utils.CacheUtils;
import com.talmedex.tingshushenqi.utils.PageAccessLog;

import java.util.HashMap;

/**
 * 我的设置页
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.setting_back_btn)
    ImageView mBackBtn;
    @BindView(R.id.setting_wifi_download)
    RelativeLayout mWifiDownload;
    @BindView(R.id.setting_wifi_download_switch)
    Switch mWifiDownloadSwitch;
    @BindView(R.id.setting_clean_cache)
    RelativeLayout mCleanCache;
    @BindView(R.id.setting_cache_size)
    TextView mCacheSizeTv;

    private DownloadSettings downloadSettings;
    private String pageName;
    private long startTime;
    private long duration;
    private PageAccessLog statistics;

    /**
     * Starts the page from any Context; FLAG_ACTIVITY_NEW_TASK allows a non-Activity caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        statistics = PageAccessLog.getInstance();
        downloadSettings = DownloadSettings.getInstance();
        // Uses mCacheSizeTv, so the views must already be bound when initData runs.
        updateCacheSize();
    }

    @Override
    protected void initView() {
        super.initView();
        // As long as this runs before initListeners attaches the change listener, showing the
        // stored value writes nothing back and sends no event.
        if(downloadSettings.isWifiOnly()) {
            mWifiDownloadSwitch.setChecked(true);
        }else {
            mWifiDownloadSwitch.setChecked(false);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mWifiDownload.setOnClickListener(this);
        mCleanCache.setOnClickListener(this);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWifiDownloadSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires for taps on the switch itself and for setChecked from the row click, so
                // both paths save and log once per actual change.
                if(isChecked){
                    downloadSettings.setWifiOnly(true);
                }else{
                    downloadSettings.setWifiOnly(false);
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "WIFI连接时下载");
                MobclickAgent.onEvent(SettingActivity.this.getBaseContext(), "Mind", map);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_clean_cache:
                // The size is re-read after clearing so the label shows what remains.
                CacheUtils.clearCache(getApplicationContext());
                updateCacheSize();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "清除缓存");
                MobclickAgent.onEvent(SettingActivity.this.getBaseContext(), "Mind", map);
                break;
            case R.id.setting_wifi_download:
                // Flips the switch rather than the setting; the change listener does the saving.
                if(mWifiDownloadSwitch.isChecked()){
                    mWifiDownloadSwitch.setChecked(false);
                }else{
                    mWifiDownloadSwitch.setChecked(true);
                }
                break;
        }
    }

    public void  updateCacheSize(){
        // Any exception while measuring the cache shows a failure label instead of a size.
        try {
            mCacheSizeTv.setText( CacheUtils.getCacheSize(getApplicationContext()));
        } catch (Exception e) {
            mCacheSizeTv.setText("获取失败");
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SettingActivity");
        pageName = "我的设置";
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingActivity");
        // Seconds spent on the page, rounded down; pageName and startTime come from onResume.
        duration = (System.currentTimeMillis() - startTime) / 1000;
        statistics.logPageAccess(pageName, duration);
    }

}
