package zsjh.advertising.system.b;

import android.content.Context;

import zsjh.advertising.system.manager.BaseAdManager;

public class InitConfiguration extends BaseAdManager{

    private final String TAG = "InitConfiguration";
    private static InitConfiguration instance;
    private Context context;

    private InitConfiguration(Context context){
        super(context);
        this.context = context;
    }

    public static InitConfiguration getInstance(Context context){
        if(instance == null){
            instance = new InitConfiguration(context);
        }
        return instance;
    }

    public InitConfiguration setAppId(String appId){
        packageName = appId;
        return this;
    }

    public InitConfiguration setChannelId(int channel){
        adStyle = channel;
        return this;
    }
  
    
    public InitConfiguration build(){
        loadAdList();
        return this;
    }

    public InitConfiguration setPlatform(int platform) {
        mode = platform;
        return this;
    }

    public InitConfiguration setAppKey(String appKey) {
        appId = appKey;
        return this;
    }

    public InitConfiguration setSecret(String secret) {
        posId = secret;
        return this;
    }
}
