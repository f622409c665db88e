/*
 * Shows an account screen with a back button, a balance text, a purchase-history entry, two
 * payment-option rows, a recharge button and a price list, all bound from activity_my_account. Of
 * the five click listeners registered in initListeners, only the back button's has a body, which
 * finishes the activity, and the AccountView loading callbacks have empty bodies.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.presenter.TipsPresenter;
import com.talmedex.tingshushenqi.presenter.contract.AccountContract;
import com.talmedex.tingshushenqi.ui.base.BaseMVPActivity;

public class MyAccountActivity extends BaseMVPActivity implements AccountContract.AccountView {
    @BindView(R.id.account_back_btn)
    ImageView mBackBtn;
    @BindView(R.id.account_balance_tv)
    TextView mBalanceTv;
    @BindView(R.id.account_purchase_history)
    TextView mPurchaseHistory;
    @BindView(R.id.account_wechat_pay)
    RelativeLayout mWechatBtn;
    @BindView(R.id.account_alipay_pay)
    RelativeLayout mAliPayBtn;
    @BindView(R.id.account_recharge_btn)
    RelativeLayout mRechargeBtn;
    @BindView(R.id.account_price_rv)
    RecyclerView mPriceRv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_account;
    }

    @Override
    protected AccountContract.AccountPresenter getPresenter() {
        // TipsPresenter serves as this screen's AccountContract.AccountPresenter.
        return new TipsPresenter();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPurchaseHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mWechatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mAliPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mRechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Both loading callbacks leave the screen unchanged whenever they are called.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
