/*
 * Screen for buying several chapters at once. Of its bound views, only the back button gets a
 * listener, and that listener closes the activity. The presenter is a MessagePresenter used as
 * BulkPurchaseContract.Presenter. The view callbacks showError and complete do nothing, so no
 * error or completion state is shown.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.presenter.MessagePresenter;
import com.talmedex.tingshushenqi.presenter.contract.BulkPurchaseContract;
import com.talmedex.tingshushenqi.ui.base.BaseMVPActivity;

/**
 * 批量购买
 */

public class BulkPurchaseActivity extends BaseMVPActivity implements BulkPurchaseContract.View {

    @BindView(R.id.bp_back_btn) ImageView mBackBtn;
    @BindView(R.id.bp_all_chapters) TextView mAllChapters;
    @BindView(R.id.bp_select_chapters) LinearLayout mSelectChapters;
    @BindView(R.id.bp_select_chapoters_tv) TextView mSelectChapterTv;
    @BindView(R.id.bp_chapters_rv) RecyclerView mChaptersRv;
    @BindView(R.id.bp_spend_num) TextView mSpendNum;
    @BindView(R.id.bp_buy_all_chapters) RelativeLayout mBuyAllChapters;
    @BindView(R.id.bp_buy_selected) RelativeLayout mBuySelected;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bulk_purchase;
    }

    @Override
    protected BulkPurchaseContract.Presenter getPresenter() {
        return new MessagePresenter();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Left empty, so an error reported by the presenter leaves the screen unchanged.
     */
    @Override
    public void showError() {

    }

    @Override
    public void complete() {

    }

}
