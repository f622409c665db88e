/*
 * Shows a dialog-style alert built from one '|'-separated AlertText extra, which holds the
 * message, the cancel label, the confirm label and an optional link. Cancel either counts the
 * dismissal or records the message in PreferenceStore. Confirm opens the link or the app's store
 * page, depending on how many parts the text has.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.ui.base.BaseActivity;
import com.talmedex.tingshushenqi.utils.PreferenceStore;
import com.talmedex.tingshushenqi.utils.ToastHelper;

/**
 * 产品提示弹窗界面
 */
public class WidgetAlertActivity extends BaseActivity {

    private String[] alertTexts;
    private LinearLayout cancelLayout;
    private TextView cancelView, alertView, confirmView;
    private LinearLayout confirmLayout;
    private PreferenceStore preferences;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert_widget;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        preferences = PreferenceStore.getInstance();
        // The Intent must carry extras with an AlertText string; without them this throws
        // NullPointerException.
        Bundle extras = getIntent().getExtras();
        cancelLayout = findViewById(R.id.cancel_ll);
        cancelView = findViewById(R.id.cancel_tv);
        confirmLayout = findViewById(R.id.confirm_ll);
        confirmView = findViewById(R.id.confirm_tv);
        // The bar is escaped because split takes a regex. "Update|Later|OK" gives three parts, and
        // fewer than three makes the lines below throw ArrayIndexOutOfBoundsException.
        alertTexts = extras.getString("AlertText").split("\\|");
        alertView = findViewById(R.id.alert_tv);
        alertView.setText(alertTexts[0]);
        cancelView.setText(alertTexts[1]);
        confirmView.setText(alertTexts[2]);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three parts: each dismissal adds one to the counter kept under the "startTime"
                // key, e.g. 2 becomes 3.
                if (alertTexts.length == 3) {
                    int cancelCount = preferences.getInt("startTime", 0);
                    cancelCount++;
                    preferences.putInt("startTime", cancelCount);
                    finish();
                } else {
                    // Four or more parts: the message itself is saved under "AlertText" before
                    // closing.
                    preferences.putString("AlertText", alertTexts[0]);
                    finish();
                }
            }
        });

        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 4 parts, confirm opens the given URI; a link that no app opens only closes
                // the alert. Otherwise it opens this package's app-store page, and if that start
                // throws, a toast is shown.
                if (alertTexts.length == 4) {
                    // Saved before launching, so it is kept even when no app handles the link.
                    preferences.putString("AlertText", alertTexts[0]);
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(alertTexts[3]));
                    intent.setAction("android.intent.action.VIEW");
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else {
                    try {
                        // Store page of this app's own package, opened through the market URI
                        // scheme.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        // finish is skipped when the start throws, so the alert stays open beside
                        // the toast.
                        finish();
                    } catch (Exception e) {
                        ToastHelper.show("您的手机没有安装应用市场");
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
