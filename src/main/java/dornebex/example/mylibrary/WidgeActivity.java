/*
 * Activity form of LaunchScheduler's logic: it reads the channel extra, loads a remote config on a
 * new thread, sets the channel, waits 12 seconds and then decides whether to start
 * RegulateActivity. launchRegulate uses the same PrefsStore entries: when CountSet is 0 or no time
 * is stored it records the config time and may prompt; otherwise it prompts only when the config
 * time parses later than the stored one. Each path that starts the prompt also finishes this
 * activity without a transition animation, and onStop finishes it whenever it leaves the
 * foreground.
 */
package dornebex.example.mylibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import dornebex.example.mylibrary.util.PrefsStore;
import dornebex.example.mylibrary.util.RemoteConfig;

public class WidgeActivity extends Activity {

    private static final String TAG = "WidgeActivity";
    private RemoteConfig config;

    private String channel;

    private String storedTime;
    private String currentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent must carry extras; getExtras returns null otherwise and the next line throws.
        Bundle bundle = getIntent().getExtras();
        channel = bundle.getString("channel");

        config = new RemoteConfig();
        // The thread is not tied to the activity, so it still reaches launchRegulate after onStop
        // has finished this activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                config.load();
                config.setChannel(channel);
                try {
                    Thread.sleep(12000);
                    launchRegulate();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private void launchRegulate() {
        // The application context outlives this activity, which may finish during the delay;
        // starting from it needs FLAG_ACTIVITY_NEW_TASK.
        Context cx = getApplicationContext();
        currentTime = config.getTime();
        int count = PrefsStore.getInt(getApplication(), "CountSet", 0);


        storedTime = PrefsStore.getString(cx, "TimeSet", "CurrentTime");
        if (config.isEnabled()){
            // First-run case: with CountSet 0, or no stored time, the config time is recorded even
            // when the prompt is disabled or the title is empty.
            if ((config.isEnabled() && count == 0) || storedTime == null){
                PrefsStore.putInt(getApplication(), "CountSet", 1);
                PrefsStore.putString(getApplication(), "TimeSet", "CurrentTime", currentTime);
                if (config.isShowEnabled() && !"".equals(config.getTitle())){
                    Intent intent = new Intent(cx, RegulateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("TitleText", config.getTitle());
                    bundle.putString("package", config.getTargetPackage());
                    bundle.putString("time", config.getTime());
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    cx.startActivity(intent);
                    // Passing 0 for both animations makes this activity close with no transition.
                    overridePendingTransition(0, 0);
                    finish();
                }
            } else {
                String stored = PrefsStore.getString(cx, "TimeSet", "CurrentTime");
                if (stored != null && !"".equals(stored)){
                    Date current = parseDate(config.getTime());
                    Date lastTime = parseDate(PrefsStore.getString(cx, "TimeSet", "CurrentTime"));
                    // If either string fails to parse, parseDate returns null and the prompt does
                    // not show.
                    if (current != null && lastTime != null && current.getTime() > lastTime.getTime() && !config.getTitle().equals("")){
                        if (config.isShowEnabled()){
                            Intent intent = new Intent(cx, RegulateActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("TitleText", config.getTitle());
                            bundle.putString("package", config.getTargetPackage());
                            bundle.putString("time", config.getTime());
                            intent.putExtras(bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            cx.startActivity(intent);
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as LaunchScheduler.parseDate: returns null, after printing the stack trace, for text
     * that does not match the pattern.
     */
    public Date parseDate(String time){
        Date result = null;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            result = df.parse(time);
        } catch (ParseException pe){
            pe.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
