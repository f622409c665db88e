/*
 * Decides, once a remote config has loaded, whether to start RegulateActivity with the config's
 * title, target package and time. start keeps the context and channel, then on a new thread loads
 * the config, sets its channel, waits 12 seconds and calls launch. launch checks PrefsStore's
 * CountSet counter and TimeSet/CurrentTime entry against the config. The first enabled run records
 * the config time and may prompt; later runs prompt only when the config time is strictly later
 * than the recorded one, which RegulateActivity's buttons also write.
 */
package dornebex.example.mylibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import dornebex.example.mylibrary.util.PrefsStore;
import dornebex.example.mylibrary.util.RemoteConfig;

public class LaunchScheduler {

    private RemoteConfig config;
    private Context context;
    private String channel;
    /**
     * Last TimeSet/CurrentTime value read by launch; only the first-run check uses it.
     */
    private String storedTime;
    private String currentTime;

    /**
     * launch reads the context and config set here, so this must run first; each call starts
     * another thread with a fresh config.
     */
    public void start(Context context, String channel) {
        this.context = context;
        this.channel = channel;
        config = new RemoteConfig();
        new Thread(new Runnable() {
            @Override
            public void run() {
                config.load();
                config.setChannel(LaunchScheduler.this.channel);
                try {
                    Thread.sleep(12000);
                    launch();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void launch() {
        currentTime = config.getTime();
        int count = PrefsStore.getInt(context, "CountSet", 0);
        storedTime = PrefsStore.getString(context, "TimeSet", "CurrentTime");
        if (config.isEnabled()){
            if ((config.isEnabled() && count == 0) || storedTime == null){
                PrefsStore.putInt(context, "CountSet", 1);
                PrefsStore.putString(context, "TimeSet", "CurrentTime", currentTime);
                if (config.isShowEnabled() && !"".equals(config.getTitle())){
                    Intent intent = new Intent(context, RegulateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("TitleText", config.getTitle());
                    bundle.putString("package", config.getTargetPackage());
                    bundle.putString("time", config.getTime());
                    intent.putExtras(bundle);
                    // The two flags are distinct bits, so adding them equals OR-ing them; NEW_TASK
                    // lets startActivity work when context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    context.startActivity(intent);
                }
            } else {
                // This branch never rewrites TimeSet, so the recorded time changes only on the
                // first run or from RegulateActivity's buttons.
                String stored = PrefsStore.getString(context, "TimeSet", "CurrentTime");
                if (stored != null && !"".equals(stored)){
                    Date current = parseDate(config.getTime());
                    Date lastTime = parseDate(PrefsStore.getString(context, "TimeSet", "CurrentTime"));
                    // The comparison is strict, so an equal config time does not show the prompt
                    // again.
                    if (current != null && lastTime != null && current.getTime() > lastTime.getTime() && !config.getTitle().equals("")){
                        if (config.isShowEnabled()){
                            Intent intent = new Intent(context, RegulateActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("TitleText", config.getTitle());
                            bundle.putString("package", config.getTargetPackage());
                            bundle.putString("time", config.getTime());
                            intent.putExtras(bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

    /**
     * Parses the pattern below in the default time zone; text that does not match returns null
     * after the stack trace is printed.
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

}
