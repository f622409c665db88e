/*
 * Binds the views of the account screen into MyAccountActivity's fields and later clears them. The
 * constructor looks up each required view by id under a source view and casts it to the field's
 * type. The one-argument form uses the activity window's decor view as that source. unbind nulls
 * the stored target and every bound field, so any later use of those fields sees null.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class MyAccountActivity_ViewBinding implements Unbinder {
    private MyAccountActivity target;

    @UiThread
    public MyAccountActivity_ViewBinding(MyAccountActivity target) {
        // All lookups below are required, so this form only works once the activity's layout is in
        // the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyAccountActivity_ViewBinding(MyAccountActivity target, View source) {
        this.target = target;
        // Each lookup throws an exception naming the quoted field if the id is absent under source
        // or the view is not of the given class.
        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.account_back_btn, "field 'mBackBtn'", ImageView.class);
        target.mPurchaseHistory = Utils.findRequiredViewAsType(source, R.id.account_purchase_history, "field 'mPurchaseHistory'", TextView.class);
        target.mBalanceTv = Utils.findRequiredViewAsType(source, R.id.account_balance_tv, "field 'mBalanceTv'", TextView.class);
        target.mPriceRv = Utils.findRequiredViewAsType(source, R.id.account_price_rv, "field 'mPriceRv'", RecyclerView.class);
        target.mWechatBtn = Utils.findRequiredViewAsType(source, R.id.account_wechat_pay, "field 'mWechatBtn'", RelativeLayout.class);
        target.mAliPayBtn = Utils.findRequiredViewAsType(source, R.id.account_alipay_pay, "field 'mAliPayBtn'", RelativeLayout.class);
        target.mRechargeBtn = Utils.findRequiredViewAsType(source, R.id.account_recharge_btn, "field 'mRechargeBtn'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MyAccountActivity target = this.target;
        // Copying the target to a local first lets a second unbind fail here, before any field is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target is what makes a repeated unbind throw.
        this.target = null;
        target.mBackBtn = null;
        target.mPurchaseHistory = null;
        target.mBalanceTv = null;
        target.mPriceRv = null;
        target.mWechatBtn = null;
        target.mAliPayBtn = null;
        target.mRechargeBtn = null;
    }
}
