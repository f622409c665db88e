/*
 * Builds the request URLs for three ad slots and holds two fixed endpoint addresses. The three
 * builders differ only in the z value and join deviceId, screen width as sw, height as sh and
 * osver by plain concatenation, so the values are not URL-encoded.
 */
package zsjh.advertising.system;

public class AdUrls{
    /**
     * Height is passed before width but written after it, as sh following sw.
     */
    public static String buildSpreadUrl(String deviceId, int height, int width, String osVersion){
        return "http://sdk.cferw.com/api.php?z=22124&appkey=YOUR_APP_KEY&deviceId=" + deviceId + "&sw=" + width + "&sh=" + height +
                "&osver=" + osVersion;
    }

    public static String buildBannerUrl(String deviceId, int height, int width, String osVersion){
        return "http://sdk.cferw.com/api.php?z=22125&appkey=YOUR_APP_KEY&deviceId=" + deviceId + "&sw=" + width + "&sh=" + height +
                "&osver=" + osVersion;
    }
   
    /**
     * 书籍封面广告
     */
    public static String buildBookCoverUrl(String deviceId, int height, int width, String osVersion){
        return "http://sdk.cferw.com/api.php?z=22127&appkey=YOUR_APP_KEY&deviceId=" + deviceId + "&sw=" + width + "&sh=" + height +
                "&osver=" + osVersion;
    }
    
    public static final String adSystemUrl = "http://api.adsystem.example/zsjh/getAndroidAdSystemAppAd";
    
    public static final String pushDownloadUrl = "http://api.adsystem.example/zsjh/PushAndroidAdDownloadAndView";
}
