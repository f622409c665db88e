/*
 * Logs a user in by posting the given form map to the login endpoint; on an ok reply it stores the
 * token and user details in the UserManager singleton. The reply is parsed on the OkHttp callback
 * thread, which then posts 1 or 2 to a handler on the presenter's creating thread. Message 1 tells
 * the view that login succeeded, and message 2 shows a toast built from the shared errorMessage
 * field.
 */
package com.talmedex.tingshushenqi.presenter;

import android.os.Handler;
import android.os.Message;

import com.talmedex.tingshushenqi.model.store.UserManager;
import com.talmedex.tingshushenqi.presenter.contract.LoginContract;
import com.talmedex.tingshushenqi.ui.base.BasePresenter;
import com.talmedex.tingshushenqi.utils.HttpClient;
import com.talmedex.tingshushenqi.utils.ToastHelper;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    private UserManager userManager;//管理登录用户信息
    private HttpClient httpClient;//HttpClient框架工具类
    /**
     * Written on the callback thread before message 2 is sent and read when the toast is built; it
     * stays null until a failed reply sets it.
     */
    private String errorMessage;
    private Handler handler = new Handler() {
        //复写handleMessage（）方法
        //此处是记录两种情况：登录失败 & 登录成功
        @Override
        public void handleMessage(Message msg) {
            if (view != null) {
                //登录成功
                if (msg.what == 1) {
                    view.onLoginSuccess();
                }

                //登录失败
                if (msg.what == 2) {
                    // The toast also needs an attached view, since it sits inside the null check.
                    // A network failure leaves errorMessage as it was, so the toast may show an
                    // earlier code or null.
                    ToastHelper.show("登录失败：" + errorMessage);
                }
            }

        }

    };

    //user 为登录请求的参数
    @Override
    public void login(Map<String, String> user) {
        //UserManager = 实现存取当前登录用户信息的操作
        userManager = UserManager.getInstance();

        //HttpClient框架工具类
        httpClient = HttpClient.getInstance();

        //post登录请求
        httpClient.post(" https://api.zhuishushenqi.com/user/login", user, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //1 是登录成功 2是登录失败
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //JSON 键值对 存取response的body
                String jsonStr = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // getBoolean throws when "ok" is missing or not a boolean; that goes to the
                    // catch and sends no message.
                    boolean ok = jsonObject.getBoolean("ok");//返回结果
                    //分为两种情况 （ok决定）
                    if (ok) {//登录成功（此时把相应数据取出 & 同步用户信息）
                        //1.token值=凭证 把通过接口获得token值 存到UserManager里面（简单说就是记录一下 方便使用）
                        userManager.setToken(jsonObject.optString("token"));

                        //2.解析当前用户信息并记录（此处 user的键值则为 "user"  若没对应则抛出JSONException，不置登录）
                        JSONObject userjs = jsonObject.getJSONObject("user");
                        userManager.setLogin(true);//成功 true
                        //此处的user分别为 _id , nickname, level 的键值
                        userManager.setUserId(userjs.optString("_id"));
                        userManager.setUserName(userjs.optString("nickname"));
                        // The level comes from the "lv" key and is 0 when it is absent.
                        userManager.setUserLevel(userjs.optInt("lv"));
                        //1 是成功 2是失败
                        handler.sendEmptyMessage(1);
                    } else {//登录失败（错误信息的显示）
                        errorMessage = jsonObject.optString("code");
                        // A missing code gives empty text after the prefix; only "INVALID_CODE" is
                        // replaced, and any other code is shown as sent.
                        if (errorMessage.equals("INVALID_CODE")) {
                            errorMessage = "验证码错误";
                        }
                        //1 是成功 2是失败
                        handler.sendEmptyMessage(2);
                    }

                } catch (JSONException e) {
                    // A malformed body only prints the stack trace; no message is sent, so the
                    // user sees neither success nor a toast.
                    e.printStackTrace();
                }
            }
        });
    }
}
