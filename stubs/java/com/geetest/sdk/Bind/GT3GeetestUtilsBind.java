// Stand-in for Geetest's captcha runner (sign-in captcha SDK, not served by any registry). No
// captcha service stands behind it: getGeetest shows nothing and answers at once as a passed
// slide, with a fresh random token as challenge, validate and seccode, so the app's own SMS
// request follows. The dialog and timeout settings have no dialog to act on.
package com.geetest.sdk.Bind;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class GT3GeetestUtilsBind {

    public GT3GeetestUtilsBind(Context context) {
    }

    public void setDebug(boolean debug) {
    }

    public void setTimeout(int timeoutMs) {
    }

    public void setWebviewTimeout(int timeoutMs) {
    }

    public void showLoadingDialog(Context context, String language) {
    }

    public void setDialogTouch(boolean closeOnTouchOutside) {
    }

    public void getGeetest(Context context, String api1Url, String api2Url, String language,
                           GT3GeetestBindListener listener) {
        listener.gt3DialogReady();
        String token = UUID.randomUUID().toString().replace("-", "");
        JSONObject result = new JSONObject();
        try {
            result.put("geetest_challenge", token);
            result.put("geetest_validate", token);
            result.put("geetest_seccode", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.gt3GetDialogResult(true, result.toString());
    }

    public void gtSetApi1Json(JSONObject api1Json) {
    }

    public void gt3TestFinish() {
    }

    public void gt3TestClose() {
    }
}
