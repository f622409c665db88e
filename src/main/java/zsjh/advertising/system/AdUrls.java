package zsjh.advertising.system;

public class AdUrls{
    public static String buildSpreadUrl(String mac, int height, int width, String model){
        return "http://sdk.cferw.com/api.php?z=22124&appkey=YOUR_APP_KEY&deviceId=" + mac + "&sw=" + width + "&sh=" + height +
                "&osver=" + model;
    }

    public static String buildBannerUrl(String mac, int height, int width, String model){
        return "http://sdk.cferw.com/api.php?z=22125&appkey=YOUR_APP_KEY&deviceId=" + mac + "&sw=" + width + "&sh=" + height +
                "&osver=" + model;
    }
   
    /**
     * 书籍封面广告
     */
    public static String buildBookCoverUrl(String mac, int height, int width, String model){
        return "http://sdk.cferw.com/api.php?z=22127&appkey=YOUR_APP_KEY&deviceId=" + mac + "&sw=" + width + "&sh=" + height +
                "&osver=" + model;
    }
    
    public static final String adSystemUrl = "http://api.adsystem.example/zsjh/getAndroidAdSystemAppAd";
    
    public static final String pushDownloadUrl = "http://api.adsystem.example/zsjh/PushAndroidAdDownloadAndView";
}
