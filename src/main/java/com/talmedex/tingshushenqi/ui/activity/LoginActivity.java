/*
 * Signs a user in and measures time spent on the page. Get-code clicks check for an 11-digit
 * number and open a captcha flow. On success it posts an SMS request, and verifyHandler then
 * starts a countdown or closes the captcha. QQ and WeChat clicks set loginPlatform before starting
 * Umeng authorization, and authListener reads it to build the login parameters. RxBus events
 * carrying a StringMapHolder also trigger a login. onResume and onPause bracket the time logged to
 * PageAccessLog.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.geetest.sdk.Bind.GT3GeetestBindListener;
import com.geetest.sdk.Bind.GT3GeetestUtilsBind;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.event.StringMapHolder;
import com.talmedex.tingshushenqi.presenter.LoginPresenter;
import com.talmedex.tingshushenqi.presenter.contract.LoginContract;
import com.talmedex.tingshushenqi.ui.base.BaseMVPActivity;
import com.talmedex.tingshushenqi.ui.base.BaseContract;
import com.talmedex.tingshushenqi.utils.HttpClient;
import com.talmedex.tingshushenqi.utils.PageAccessLog;
import com.talmedex.tingshushenqi.utils.StatusBarUtils;
import com.talmedex.tingshushenqi.utils.SmsCodeTimer;
import com.talmedex.tingshushenqi.utils.ToastHelper;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login by phone plus SMS code, by QQ or by WeChat. Every path ends by handing a parameter map to
 * the presenter's login.
 */
public class LoginActivity extends BaseMVPActivity
        implements LoginContract.LoginView{

    @BindView(R.id.login_system_bar)
    RelativeLayout mSystemBar;

    @BindView(R.id.login_back_btn)
    ImageView mBackBtn;

    @BindView(R.id.login_phone_number_et)
    EditText mPhoneNumEt;

    @BindView(R.id.login_code_et)
    EditText mCodeEt;

    @BindView(R.id.login_getcode_btn)
    RelativeLayout mGetCodeBtn;

    @BindView(R.id.get_code_tv)
    TextView mGetCodeTv;

    @BindView(R.id.login_phone_quick)
    RelativeLayout mPhoneLoginBtn;

    @BindView(R.id.login_qq_btn)
    LinearLayout mLoginQQBtn;

    @BindView(R.id.login_wechat_btn)
    LinearLayout mLoginWeChatBtn;

    /**
     * Registered in initView. It becomes null when it unregisters itself on a broadcast, which
     * tells onDestroy not to unregister it again.
     */
    private LoginReceiver receiver;

    private UMShareAPI shareApi;

    private String pageName;
    /**
     * Set in onResume and read in onPause, so each visible period is logged separately.
     */
    private long resumeTime;
    private long pageDuration;
    private PageAccessLog pageTracker;
    private GT3GeetestUtilsBind geetestUtils;
    /**
     * Passed to the captcha SDK, which fetches its first-step data from it.
     */
    private final String captchaUrl = "https://api.zhuishushenqi.com/captcha/register";
    /**
     * Also the target of the POST in gt3GetDialogResult that sends the SMS code.
     */
    private final String smsUrl = "https://api.zhuishushenqi.com/v2/sms/sendSms";
    /**
     * 1 means WeChat and 2 means QQ. It is set by the button click before authorization, and
     * authListener's onComplete reads it to pick platform_code.
     */
    private int loginPlatform;
    /**
     * Captured when get-code is clicked, and later sent as "mobile" in the SMS request after the
     * captcha.
     */
    private String phoneNumber;

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        // Returns a new LoginPresenter on every call.
        return createPresenter();
    }

    /**
     * 启动登录页
     *
     * @param context context
     */
    public static void launch(final Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    protected LoginContract.LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtils.setTransparent(this);
        // The status bar is transparent, so this placeholder is sized to the status bar height to
        // keep content out from under it.
        mSystemBar.getLayoutParams().height = getStatusBarHeight();
        pageTracker = PageAccessLog.getInstance();

        //初始化友盟登录
        shareApi = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        shareApi.setShareConfig(config);
    }

    @Override
    protected void initView() {
        super.initView();
        receiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("authlogin");
        // The receiver unregisters itself on its first "authlogin" broadcast, so it handles at
        // most one; onDestroy unregisters it when none came.
        registerReceiver(receiver, filter);

        //初始化极验
        geetestUtils = new GT3GeetestUtilsBind(this);
        geetestUtils.setDebug(false);
        // The captcha request times out after 15000 ms and its web view after 10000 ms.
        geetestUtils.setTimeout(15000);
        geetestUtils.setWebviewTimeout(10000);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        //返回
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGetCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumber = mPhoneNumEt.getText().toString();
                // toString never returns null here, so only the length test matters. Ten or twelve
                // characters show the error toast, and exactly 11 starts the captcha.
                if (phoneNumber == null || mPhoneNumEt.length() != 11) {
                    ToastHelper.show("请输入正确的手机号");
                } else {
                    geetestUtils.showLoadingDialog(LoginActivity.this, null);
                    geetestUtils.setDialogTouch(true);
                    requestGeetestCaptcha();
                }
            }
        });
        mPhoneLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With either field empty, the toast names the phone unless it has exactly 11
                // characters, in which case it names the code. For example, an empty phone shows
                // the phone message, and 11 digits with no code show the code message. When both
                // fields are filled, this branch does not check the length.
                if (mPhoneNumEt.getText().toString().equals("") || mCodeEt.getText().toString()
                    .equals("")) {
                    String codeMessage = "";
                    if (mCodeEt.getText().toString().equals("")) {
                        codeMessage = "验证码不能为空";
                    }
                    String message = "请输入正确的手机号码";
                    if (mPhoneNumEt.getText().length() == 11) {
                        message = codeMessage;
                    }
                    ToastHelper.show(message);
                } else {
                    // Uses the same fixed promoter and channel fields as the social login path in
                    // authListener.
                    Map<String, String> parameters = new ArrayMap<>();
                    parameters.put("platform_code", "mobile");
                    parameters.put("mobile", mPhoneNumEt.getText().toString());
                    parameters.put("smsCode", mCodeEt.getText().toString());
                    parameters.put("promoterId", "YOUR_PROMOTER_ID");
                    parameters.put("channel","com.talmedex.tingshushenqi");
                    parameters.put("channelName","suishenting");
                    parameters.put("packageName","com.talmedex.tingshushenqi");
                    ((LoginContract.LoginPresenter) mPresenter).login(parameters);
                }
            }
        });
        mLoginQQBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Authorization starts only when the QQ client is installed. loginPlatform must be
                // set first, so that onComplete maps the result to "QQ".
                if (shareApi.isInstall(LoginActivity.this, SHARE_MEDIA.QQ)) {
                    loginPlatform = 2;
                    UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "QQ登录");
                    MobclickAgent.onEvent(getBaseContext(), "Mind", map);
                    return;
                }
                ToastHelper.show("未检测到QQ");
            }
        });
        mLoginWeChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as QQ, with loginPlatform 1 so that onComplete sends "WeixinNew".
                if (shareApi.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                    loginPlatform = 1;
                    UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "微信登录");
                    MobclickAgent.onEvent(getBaseContext(), "Mind", map);
                    return;
                }
                ToastHelper.show("未检测到微信");
            }
        });
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        // Another component can post a StringMapHolder. Its map is handed to login on the main
        // thread.
        addDisposable(RxBus.getInstance().observe(StringMapHolder.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    ((LoginContract.LoginPresenter) mPresenter).login(event.getValues());
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LoginActivity");
        pageName = "登录界面";
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void showError() {

    }

    @Override
    public void onLoginSuccess(){
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity");
        // Integer division truncates to whole seconds, so 2999 ms is logged as 2.
        pageDuration = (System.currentTimeMillis() - resumeTime) / 1000;
        pageTracker.logPageAccess(pageName, pageDuration);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Hands the result to Umeng so that authListener receives the outcome of the QQ or WeChat
        // authorization.
        shareApi.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareApi.get(LoginActivity.this).release();
        // The null check skips unregistering when LoginReceiver already did, since unregistering
        // twice throws.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * 友盟登录回调
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Map<String, String> parameters = new ArrayMap<>();
            switch (loginPlatform) {
                case 1:
                    parameters.put("platform_code", "WeixinNew");
                    break;
                case 2:
                    parameters.put("platform_code", "QQ");
                    break;
                default:
                    break;
            }
            parameters.put("platform_token", data.get("accessToken"));
            parameters.put("platform_uid", data.get("openid"));
            parameters.put("promoterId", "YOUR_PROMOTER_ID");
            parameters.put("channel","com.talmedex.tingshushenqi");
            parameters.put("channelName","suishenting");
            parameters.put("packageName","com.talmedex.tingshushenqi");
            ((LoginContract.LoginPresenter) mPresenter).login(parameters);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Errors and cancellations show the same toast and do not call login.
            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Removes itself on its first "authlogin" broadcast and takes no other action.
     */
    class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The context is the activity that registered the receiver, so this unregisters the
            // same registration.
            context.unregisterReceiver(this);
            receiver = null;
        }

    }

    /**
     * The first captcha step sends type "geetest" to captchaUrl and feeds the response back
     * through gtSetApi1Json. gt3SetIsCustom returns true, so the result arrives in
     * gt3GetDialogResult(boolean, String), where this class posts the SMS request itself.
     */
    private void requestGeetestCaptcha() {
        geetestUtils.getGeetest(this, captchaUrl, smsUrl, null, new GT3GeetestBindListener() {
            @Override
            public void gt3CloseDialog(int i) {
            }

            @Override
            public Map<String, String> gt3CaptchaApi1() {
                Map<String, String> params = new HashMap<>();
                params.put("type", "geetest");
                return params;
            }

            @Override
            public void gt3DialogReady() {
            }

            @Override
            public void gt3FirstResult(JSONObject jsonObject) {
                geetestUtils.gtSetApi1Json(jsonObject);
            }


            @Override
            public void gt3GeetestStatisticsJson(JSONObject jsonObject) {

            }

            @Override
            public boolean gt3SetIsCustom() {
                //设置自定义弹窗
                return true;
            }

            @Override
            public void gt3GetDialogResult(String result) {

            }

            // On success, the three captcha fields plus phone, type and captchaType are posted to
            // smsUrl. "ok" true sends message 1, while a network failure or "ok" false sends
            // message 2. A body that fails to parse is only logged, and no message is sent.
            @Override
            public void gt3GetDialogResult(boolean success, String result) {
                //自定义弹窗结束后的回调处理滑动数据
                if (success) {
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        Map<String, String> validateParams = new HashMap<>();
                        validateParams.put("geetest_challenge", resultJson.getString("geetest_challenge"));
                        validateParams.put("geetest_validate", resultJson.getString("geetest_validate"));
                        validateParams.put("geetest_seccode", resultJson.getString("geetest_seccode"));
                        validateParams.put("mobile", phoneNumber);
                        validateParams.put("type", "login");
                        validateParams.put("captchaType", "geetest");
                        // OkHttp runs these callbacks on a background thread, so results go
                        // through verifyHandler to reach the main thread.
                        HttpClient.getInstance().post(smsUrl, validateParams, new Callback() {
                            @Override public void onFailure(Call httpCall, IOException e) {
                                verifyHandler.sendEmptyMessage(2);
                            }

                            @Override
                            public void onResponse(Call httpCall, Response httpResponse)
                                throws IOException {
                                String body = httpResponse.body().string();
                                try {
                                    JSONObject obj = new JSONObject(body);
                                    if (obj.getBoolean("ok")) {
                                        verifyHandler.sendEmptyMessage(1);
                                    } else {
                                        verifyHandler.sendEmptyMessage(2);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed or dismissed captcha closes the captcha dialog without requesting
                    // an SMS.
                    geetestUtils.gt3TestClose();
                }
            }

            @Override
            public Map<String, String> gt3SecondResult() {
                return new HashMap<>();
            }

            // An empty result counts as failure. JSON with "ok" true counts as success.
            @Override
            public void gt3DialogSuccessResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.getBoolean("ok")) {
                            verifyHandler.sendEmptyMessage(1);
                        } else {
                            verifyHandler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    verifyHandler.sendEmptyMessage(2);
                }

            }

            @Override
            public void gt3DialogOnError(String s) {

            }
        });
    }


    /**
     * Created on the main thread with the activity. Message 1 finishes the captcha and starts the
     * countdown on the get-code button, and message 2 closes the captcha.
     */
    private Handler verifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                geetestUtils.gt3TestFinish();
                new SmsCodeTimer(LoginActivity.this, mGetCodeBtn, mGetCodeTv).start();
            }
            if (msg.what == 2) {
                geetestUtils.gt3TestClose();
            }
        }
    };

}
