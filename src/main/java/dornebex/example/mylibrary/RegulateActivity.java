/*
 * Shows a prompt with the title from its extras and reports its life cycle and button clicks to
 * the static callback. Either button records CountSet 1, the title under TitleSet/TitleText and
 * the passed time under TimeSet/CurrentTime, so the schedulers' strict time comparison does not
 * show that same time again. Confirm then opens the market page for the passed package, and both
 * buttons finish the activity afterward.
 */
package dornebex.example.mylibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dornebex.example.mylibrary.util.ActionCallback;
import dornebex.example.mylibrary.util.PrefsStore;

/**
 * Prompt started by WidgeActivity and LaunchScheduler with the extras TitleText, package and
 * time. setCallback must run before this starts, because onResume, onPause and both
 * buttons call callback without a null check.
 */
public class RegulateActivity extends Activity {

    /**
     * Set to the newest instance in onCreate and never cleared here, so getInstance may return a
     * finished activity.
     */
    public static RegulateActivity instance;
    public static ActionCallback callback;

    private LinearLayout cancelLayout;
    private LinearLayout confirmLayout;

    private TextView titleView;
    private String title;
    private String packageName;

    private String time;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regulate);
        instance = this;
        // getExtras returns null for an intent without extras, so this needs the three extras the
        // schedulers put.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("TitleText");
        packageName = bundle.getString("package");
        time = bundle.getString("time");
        initViews();
    }

    private void initViews(){
        titleView = findViewById(R.id.title_text);
        titleView.setText(title);
        confirmLayout = findViewById(R.id.confirm_layout);
        cancelLayout = findViewById(R.id.cancel_layout);
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the prefs are written and before the market page is
                // opened.
                callback.onConfirm();
                PrefsStore.putInt(getApplication(), "CountSet", 1);
                PrefsStore.putString(getApplication(), "TitleSet", "TitleText", title);
                PrefsStore.putString(getApplication(), "TimeSet", "CurrentTime", time);
                openMarket(RegulateActivity.this, packageName);
                RegulateActivity.this.finish();
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                // Shows a short toast with the word for cancel, then records the same entries as
                // confirm.
                Toast.makeText(RegulateActivity.this, "取消", Toast.LENGTH_SHORT).show();
                PrefsStore.putString(getApplication(), "TitleSet", "TitleText", title);
                PrefsStore.putString(getApplication(), "TimeSet", "CurrentTime", time);
                PrefsStore.putInt(getApplication(), "CountSet", 1);
                RegulateActivity.this.finish();
            }
        });
    }

    public void openMarket(Context context, String packageName){
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try{
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e){

            Toast.makeText(this, "您的手机没有安装应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        callback.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        callback.onResume();
    }


    /**
     * Returns the activity stored by the last onCreate, or null before any has run.
     */
    public static RegulateActivity getInstance(){
        return instance;
    }
    public static void setCallback(ActionCallback callback){ RegulateActivity.callback = callback; }

}
