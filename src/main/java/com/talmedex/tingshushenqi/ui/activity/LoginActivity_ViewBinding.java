/*
 * Looks up the nine LoginActivity views by id and stores them in its fields, using the window's
 * decor view as root when no view is given. findRequiredViewAsType fails with an error naming the
 * field when an id is missing or has another type, so the layout must contain every id. unbind
 * clears the target reference first and then nulls each field. A second call finds the target
 * already null and throws IllegalStateException.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only until unbind runs, after which it marks the bindings as cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mSystemBar = Utils.findRequiredViewAsType(source, R.id.login_system_bar, "field 'mSystemBar'", RelativeLayout.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.login_back_btn, "field 'mBackBtn'", ImageView.class);
    target.mPhoneNumEt = Utils.findRequiredViewAsType(source, R.id.login_phone_number_et, "field 'mPhoneNumEt'", EditText.class);
    target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.login_code_et, "field 'mCodeEt'", EditText.class);
    target.mGetCodeBtn = Utils.findRequiredViewAsType(source, R.id.login_getcode_btn, "field 'mGetCodeBtn'", RelativeLayout.class);
    target.mGetCodeTv = Utils.findRequiredViewAsType(source, R.id.get_code_tv, "field 'mGetCodeTv'", TextView.class);
    target.mPhoneLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_phone_quick, "field 'mPhoneLoginBtn'", RelativeLayout.class);
    target.mLoginQQBtn = Utils.findRequiredViewAsType(source, R.id.login_qq_btn, "field 'mLoginQQBtn'", LinearLayout.class);
    target.mLoginWeChatBtn = Utils.findRequiredViewAsType(source, R.id.login_wechat_btn, "field 'mLoginWeChatBtn'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so a repeated unbind fails at the
    // check above.
    this.target = null;

    target.mSystemBar = null;
    target.mBackBtn = null;
    target.mPhoneNumEt = null;
    target.mCodeEt = null;
    target.mGetCodeBtn = null;
    target.mGetCodeTv = null;
    target.mPhoneLoginBtn = null;
    target.mLoginQQBtn = null;
    target.mLoginWeChatBtn = null;
  }
}
