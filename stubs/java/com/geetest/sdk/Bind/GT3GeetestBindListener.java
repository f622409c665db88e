// Stand-in for Geetest's captcha callback (sign-in captcha SDK, not served by any registry): the
// steps the app overrides. The stand-in GT3GeetestUtilsBind calls gt3DialogReady and
// gt3GetDialogResult(boolean, String) only.
package com.geetest.sdk.Bind;

import org.json.JSONObject;

import java.util.Map;

public interface GT3GeetestBindListener {
    void gt3CloseDialog(int reason);

    Map<String, String> gt3CaptchaApi1();

    void gt3DialogReady();

    void gt3FirstResult(JSONObject result);

    void gt3GeetestStatisticsJson(JSONObject statistics);

    boolean gt3SetIsCustom();

    void gt3GetDialogResult(String result);

    void gt3GetDialogResult(boolean success, String result);

    Map<String, String> gt3SecondResult();

    void gt3DialogSuccessResult(String result);

    void gt3DialogOnError(String error);
}
