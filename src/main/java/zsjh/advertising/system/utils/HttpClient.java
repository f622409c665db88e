package zsjh.advertising.system.utils;

/**
 * The client the ad managers and the online config take; BaseAdManager keeps it as an HttpUtils.
 */
public class HttpClient extends HttpUtils {
    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }
}
