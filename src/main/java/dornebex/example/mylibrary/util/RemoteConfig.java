package dornebex.example.mylibrary.util;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The prompt's online settings. load() fetches them (blocking; call it off the UI thread):
 * {"enabled": 1, "show": 1, "title": "...", "package": "<app id in the market>",
 *  "time": "yyyy-MM-dd HH:mm:ss", "channels": ["小米", ...]}
 * The prompt is enabled only for a channel in "channels". A failed load leaves it disabled.
 */
public class RemoteConfig {
    private static final String URL = "http://api.config.example/dornebex/regulate";

    private JSONObject data = new JSONObject();
    private String channel;

    public void load() {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(URL).build()).execute()) {
            data = new JSONObject(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isEnabled() {
        if (data.optInt("enabled") != 1) {
            return false;
        }
        JSONArray channels = data.optJSONArray("channels");
        for (int i = 0; channels != null && i < channels.length(); i++) {
            if (channels.optString(i).equals(channel)) {
                return true;
            }
        }
        return false;
    }

    public boolean isShowEnabled() {
        return data.optInt("show") == 1;
    }

    public String getTitle() {
        return data.optString("title");
    }

    public String getTargetPackage() {
        return data.optString("package");
    }

    public String getTime() {
        return data.optString("time");
    }
}
