/*
 * run fetches the JSON on a new thread, then shows an AlertDialog on the UI thread if the activity
 * is not finishing. show stores each button's action in a static field, in the order positive,
 * negative, neutral, and attaches the JoinQq listeners, which read those keys back through the
 * static getters. A later dialog therefore overwrites the keys of an earlier one. run also stores
 * the activity in the static context field.
 */
package mutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.JoinQqAltListener;
import unnamed.JoinQqListener;
import unnamed.JoinQqThirdListener;

/**
 * A notice dialog whose text comes from a URL:
 * {"title": "...", "message": "...", "buttons": [{"text": "...", "action": "joinQQ:<group key>"}, ...]}
 * Up to three buttons; each joins the QQ group of its action. No dialog when the fetch fails or
 * the message is empty.
 */
public class OnlineDialog {
    public static Context context;
    private static String qqKey;
    private static String altQqKey;
    private static String thirdQqKey;

    public static void run(final Activity activity, final String url) {
        context = activity;
        new Thread(() -> {
            final JSONObject data = fetch(url);
            if (data != null) {
                activity.runOnUiThread(() -> {
                    // Checked on the UI thread because the activity may have finished while the
                    // fetch was running.
                    if (!activity.isFinishing()) {
                        new OnlineDialog().show(activity, data);
                    }
                });
            }
        }).start();
    }

    private void show(Activity activity, JSONObject data) {
        String message = data.optString("message");
        if (message.isEmpty()) {
            return;
        }
        JSONArray buttons = data.optJSONArray("buttons");
        // A missing or non-object button gives null, and no button of that kind is added. A button
        // without an action gives an empty key, which still adds a button.
        qqKey = action(buttons, 0);
        altQqKey = action(buttons, 1);
        thirdQqKey = action(buttons, 2);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(data.optString("title"))
                .setMessage(message);
        if (qqKey != null) {
            // buttons is non-null here, since qqKey is non-null only when buttons has an object at
            // index 0.
            builder.setPositiveButton(buttons.optJSONObject(0).optString("text"), new JoinQqListener(this));
        }
        if (altQqKey != null) {
            builder.setNegativeButton(buttons.optJSONObject(1).optString("text"), new JoinQqAltListener(this));
        }
        if (thirdQqKey != null) {
            builder.setNeutralButton(buttons.optJSONObject(2).optString("text"), new JoinQqThirdListener(this));
        }
        builder.show();
    }

    private static String action(JSONArray buttons, int index) {
        JSONObject button = buttons == null ? null : buttons.optJSONObject(index);
        return button == null ? null : button.optString("action");
    }

    private static JSONObject fetch(String url) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getQqKey() {
        return qqKey;
    }

    public static String getAltQqKey() {
        return altQqKey;
    }

    public static String getThirdQqKey() {
        return thirdQqKey;
    }

    /** Opens QQ's join page for the group with this key. */
    public static void joinQqGroup(Context context, String key) {
        Intent intent = new Intent();
        // The key is appended as is after the percent-encoded part, so it has to be URL-safe
        // already.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        // NEW_TASK is needed because the context passed in may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
