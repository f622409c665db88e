package zsjh.advertising.system.utils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The ad module's OkHttp client (the app's HttpClient extends it): GETs and form POSTs, answered
 * on OkHttp's threads.
 */
public class HttpUtils {
    private static final HttpUtils INSTANCE = new HttpUtils();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    /** A GET, not yet run: callers execute it on their own thread. */
    public Call newCall(String url) {
        return client.newCall(new Request.Builder().url(url).build());
    }

    public void get(String url, Callback callback) {
        newCall(url).enqueue(callback);
    }

    public void post(String url, Map<String, String> form, Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(callback);
    }
}
