/*
 * Keeps the login state and user profile fields (id, name, level, token) in the shared
 * PreferenceStore through one lazily built instance. When unset, isLogin defaults to false and
 * getUserLevel to 1. clearLoginInfo resets only the login flag, name and id.
 */
package com.talmedex.tingshushenqi.model.store;

import com.talmedex.tingshushenqi.utils.PreferenceStore;

public class UserManager {
    public static final String KEY_IS_LOGIN = "shared_user_islogin";
    public static final String KEY_USER_ID = "shared_user_id";
    public static final String KEY_USER_NAME = "shared_user_name";
    public static final String KEY_USER_LEVEL = "shared_user_level";
    public static final String KEY_USER_TOKEN = "shared_user_token";
    private PreferenceStore prefs;
    private static volatile UserManager instance;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    private UserManager() {
        prefs = PreferenceStore.getInstance();
    }

    public void setLogin(boolean isLogin) {
        prefs.putBoolean(KEY_IS_LOGIN, isLogin);
    }

    public boolean isLogin() {
        return prefs.getBoolean(KEY_IS_LOGIN, false);
    }


    /**
     * The token and level keys are not removed here, so getToken and getUserLevel keep returning
     * the stored values after this call.
     */
    public void clearLoginInfo() {
        prefs.remove(KEY_IS_LOGIN);
        prefs.remove(KEY_USER_NAME);
        prefs.remove(KEY_USER_ID);
    }

    public void setUserName(String userName) {

        prefs.putString(KEY_USER_NAME, userName);
    }

    public String getUserName() {
        return prefs.getString(KEY_USER_NAME);
    }

    public void setUserId(String userId) {

        prefs.putString(KEY_USER_ID, userId);
    }

    public String getUserId() {
        return prefs.getString(KEY_USER_ID);
    }

    public void setUserLevel(int userLevel) {
        prefs.putInt(KEY_USER_LEVEL, userLevel);
    }

    public int getUserLevel() {
        return prefs.getInt(KEY_USER_LEVEL , 1);
    }

    public void setToken(String userToken) {
        prefs.putString(KEY_USER_TOKEN, userToken);
    }

    public String getToken() {
        // Read with no default, like the name and id, so the value for an unset key depends on
        // PreferenceStore.getString.
        return prefs.getString(KEY_USER_TOKEN);
    }
}
