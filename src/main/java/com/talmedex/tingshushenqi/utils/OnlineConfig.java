/*
 * Singleton that loads the online parameter set and answers feature questions from it. fetchConfig
 * requests it over HTTP, decrypts the body with AesCipher and reads the "data" object. Ad
 * switches, GDT ids, the share switch and the channel lists go to PreferenceStore and survive
 * restarts. The dialog and traffic settings are kept only in static fields. Each ad query needs
 * its stored switch to equal 1 and then passes the stored channel JSON to checkChannelList. The
 * dialog and traffic getters give their empty or false answers until a response has been parsed in
 * this process.
 */
package com.talmedex.tingshushenqi.utils;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zsjh.advertising.system.utils.AesCipher;
import zsjh.advertising.system.utils.HttpClient;

/**
 * 在线参数配置请求类
 */
public class OnlineConfig {

    private final String tag = "OnlineParameterRequest";
    /**
     * The dialog and traffic results stay in static fields, and checkChannelList clears and
     * refills the shared channel collections on every call.
     */
    private static volatile OnlineConfig instance = null;
    private HttpClient httpClient;
    private PreferenceStore preferences;

    private static  String dialogConfig = ""; // 弹窗
    private static String[] dialogConfigParts;
    private static String channelVersion = "";
    private static String trafficConfig = "";  // 导量设置
    private static List<String> channels = new ArrayList<>(); // 存放广告渠道链表
    private static  Map<String,String> channelVersions = new HashMap<>(); // 存放广告渠道(key)以及版本(value)

    private OnlineConfig() {
        httpClient = HttpClient.getInstance();
        preferences = PreferenceStore.getInstance();
    }

    /**
     * 单例获取实例
     */
    public static OnlineConfig getInstance() {
        if (instance == null) {
            synchronized (OnlineConfig.class) {
                if (instance == null) {
                    instance = new OnlineConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 请求在线参数配置
     */
    public void fetchConfig() {
        httpClient.get("http://api.config.example/zsjh/granddream/com.talmedex.tingshushenqi",
                new Callback() {
                    // On failure nothing is changed, so values from an earlier successful fetch
                    // remain in preferences.
                    @Override
                    public void onFailure(Call httpCall, IOException e) {
                    }

                    @Override
                    public void onResponse(Call httpCall,
                                         Response httpResponse) throws IOException {
                        // The body can only be read once, and decryption and parsing happen inside
                        // the try below.
                        String json = httpResponse.body().string();
                        String result = null;
                        // Any exception stops the remaining steps, but earlier puts stay
                        // committed; for example, a missing "广告设置" key gives new JSONObject(""),
                        // which throws before anything is stored.
                        try {
                            result = AesCipher.decrypt(json);
                            JSONObject root = new JSONObject(result);
                            JSONObject dataJson = root.getJSONObject("data");

                            //广告设置
                            JSONObject advertJson = new JSONObject(dataJson.optString("广告设置"));
                            preferences.putInt("AdType", advertJson.optInt("adType"));
                            preferences.putInt("SplashAD", advertJson.optInt("splashAd"));
                            preferences.putInt("RankingAd", advertJson.optInt("rankingList"));
                            preferences.putInt("PlayerTextAd", advertJson.optInt("playerText"));
                            preferences.putInt("PlayerDialogAd", advertJson.optInt("playerDialog"));
                            preferences.putInt("HotPageAd", advertJson.optInt("hotPageAd"));

                            // 弹窗开
                            dialogConfig = dataJson.optString("弹窗开").trim();
                            // Splits on a literal pipe, so "a|b|c" gives three parts, which is
                            // what isDialogConfigValid requires; an empty setting gives one empty
                            // part.
                            dialogConfigParts = dialogConfig.split("\\|");
                            preferences.putString("DIALOG_CHANNEL", dataJson.optString("开启弹窗渠道").trim());

                            // 广点通参数
                            JSONObject gdtJson = new JSONObject(dataJson.optString("广点通参数"));
                            preferences.putString("GDT_APP_ID", gdtJson.optString("appId"));
                            preferences.putString("GDT_NATIVE_AD_ID", gdtJson.optString("nativeId"));

                            // 分享按钮功能设置
                            preferences.putInt("ShareBtn", dataJson.optInt("ShareBtn"));
                            preferences.putString("AD_CHANNEL", dataJson.optString("广告渠道"));

                            trafficConfig = dataJson.optString("导量设置").trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * 根据广告设置返回状态
     * @return 1 或 0
     */
    public int getAdType() {
        // Any stored value other than 1, including a missing key, gives 0.
        if (preferences.getInt("AdType", 0) == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 根据json格式的渠道标识和渠道版本判断
     * @param channelList 如：[{"channel":"MeiZuMarket","version":"2.2|3.5"},{"channel":"HuaWeiMarket","version":"null"},{"channel":"XiaoMiMarket","version":"2.2|3.5"}]
     */
    private  boolean checkChannelList(String channelList){

        JSONArray jArray = null;
        try {
            if(channelList.equals("")){
                return false;
            }
            jArray = new JSONArray(channelList);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        channelVersions.clear(); // only this list's channels count, not those of the list checked before
        channels.clear();
        for(int i=0;i<jArray.length();i++){
            JSONObject jsonObj = jArray.optJSONObject(i);
            String channel= jsonObj.optString("channel").trim();
            channels.add(channel);
            channelVersion = jsonObj.optString("version").trim();
            channelVersions.put(channel,channelVersion);
        }

        // 找出跟版本标识匹配的渠道，比如找出小米渠道
        for(Map.Entry<String,String> entry : channelVersions.entrySet()){
            if(entry.getKey().equals("XiaoMiMarket")) {
                // 保存版本标识的数组
                String[] versions = entry.getValue().split("\\|");
                if(versions.length > 0 ){
                    for(int i = 0; i<versions.length; i++) {
                        // 比对版本号标识
                        if("2.2".equals(versions[i])) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Both the switch and the channel check must pass, and the channel JSON is parsed anew on
     * every call.
     */
    public Boolean isSplashAdEnabled() {
        if (preferences.getInt("SplashAD", 0) == 1) {
            // 广告渠道比较，区分渠道
            return checkChannelList(preferences.getString("AD_CHANNEL"));
        } else {
            return false;
        }
    }

    public boolean isRankingAdEnabled() {
        if (preferences.getInt("RankingAd", 0) == 1) {
            return checkChannelList(preferences.getString("AD_CHANNEL"));
        } else {
            return false;
        }
    }

    public boolean isPlayerTextAdEnabled() {
        if (preferences.getInt("PlayerTextAd", 0) == 1) {
            return checkChannelList(preferences.getString("AD_CHANNEL"));
        } else {
            return false;
        }
    }
    public boolean isPlayerDialogAdEnabled(){
        if(preferences.getInt("PlayerDialogAd", 0)==1){
            return checkChannelList(preferences.getString("AD_CHANNEL"));
        }else{
            return false;
        }
    }
    public boolean isHotPageAdEnabled() {
        if (preferences.getInt("HotPageAd", 0) == 1) {
            return checkChannelList(preferences.getString("AD_CHANNEL"));
        } else {
            return false;
        }
    }

    public boolean isDialogChannelEnabled(){
        // dialogConfigParts stays null until a response reaches the dialog step, so before that
        // this returns false without reading DIALOG_CHANNEL.
        if (dialogConfigParts != null) {   // 判断有没有在线参数
            // 广告渠道比较，区分渠道
            return checkChannelList(preferences.getString("DIALOG_CHANNEL"));
        } else {
            return false;
        }
    }

    public boolean isDialogConfigValid() {
        // Testing the empty string first avoids touching dialogConfigParts while it is still null
        // before any fetch.
        return (!dialogConfig.equals("")) && (dialogConfigParts.length == 3);
    }

    public String getDialogConfig() {
        // An empty or unfetched setting is reported as null rather than "".
        if (!dialogConfig.equals("")) {
            return dialogConfig;
        } else {
            return null;
        }
    }

    public String getDialogConfigFirst() {
        // Call only after isDialogConfigValid is true, because the parts are null until a response
        // has been parsed.
        return dialogConfigParts[0];
    }

    public Boolean isTrafficSettingOn(){
        // Only a trimmed value of exactly "1" turns this on; before a fetch the value is "" and
        // the result is false.
        if(trafficConfig.equals("1")){
            return true;
        }else{
            return false;
        }
    }

    /*
     * 获取广点通AppId
     * */
    public String getGdtAppId() {
        // PreferenceStore returns "" when the id was never stored.
        return preferences.getString("GDT_APP_ID");
    }

    /*
     * 获取广点通原生广告Id
     * */
    public String getGdtNativeAdId() {
        return preferences.getString("GDT_NATIVE_AD_ID");
    }
}
