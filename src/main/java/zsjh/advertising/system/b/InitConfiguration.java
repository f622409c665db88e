/*
 * Lazily created singleton builder that writes packageName, appIcon, mode, appId and posId into
 * fields inherited from BaseAdManager. Each setter returns this for chaining, and build() then
 * runs loadAdList, so the setters belong before build().
 */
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

    /**
     * Not synchronized; only the context from the first call is kept, and later contexts are
     * ignored.
     */
    public static InitConfiguration getInstance(Context context){
        if(instance == null){
            instance = new InitConfiguration(context);
        }
        return instance;
    }

    public InitConfiguration setPackageName(String name){
        packageName = name;
        return this;
    }

    public InitConfiguration setAppIcon(int iconRes){
        appIcon = iconRes;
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

    public InitConfiguration setGdtAppId(String gdtAppId) {
        appId = gdtAppId;
        return this;
    }

    public InitConfiguration setGdtPosId(String gdtPosId) {
        posId = gdtPosId;
        return this;
    }
}
