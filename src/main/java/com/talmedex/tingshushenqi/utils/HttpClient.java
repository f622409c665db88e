package com.talmedex.tingshushenqi.utils;

/**
 * The app's one OkHttp client: the ad module's HttpUtils (GETs and form POSTs).
 */
public class HttpClient extends zsjh.advertising.system.utils.HttpUtils {
    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }
}
