/*
 * Profile screen built on BaseMVPActivity, with a back button and rows for avatar, nickname, sex,
 * birthday, area, intro and logout. The base class gets its layout id and presenter through the
 * overrides here. initView wires the back button so that it closes the activity. The loading
 * callbacks are empty.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.presenter.AlertPresenter;
import com.talmedex.tingshushenqi.presenter.contract.AlertContract;
import com.talmedex.tingshushenqi.ui.base.BaseContract;
import com.talmedex.tingshushenqi.ui.base.BaseMVPActivity;

public class PersonalCenterActivity extends BaseMVPActivity implements AlertContract.AlertView {

    /**
     * Filled in by PersonalCenterActivity_ViewBinding; of these fields, only this one gets a
     * listener in this class.
     */
    @BindView(R.id.pc_back_btn)
    ImageView mBackBtn;

    @BindView(R.id.pc_change_avatar)
    RelativeLayout mChangeAvatar;

    @BindView(R.id.pc_change_nickname)
    RelativeLayout mChangeNickName;

    @BindView(R.id.pc_set_sex)
    RelativeLayout mSetSex;

    @BindView(R.id.pc_set_birthday)
    RelativeLayout mSetBirthday;

    @BindView(R.id.pc_set_area)
    RelativeLayout mSetArea;

    @BindView(R.id.pc_change_intro)
    RelativeLayout mChangeIntro;

    @BindView(R.id.pc_exit_login)
    RelativeLayout mExitLogin;

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        // Each call builds a new AlertPresenter through createPresenter.
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_center;
    }

    /**
     * Empty, so a loading request shows nothing on screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    protected AlertContract.AlertPresenter createPresenter() {
        return new AlertPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // mBackBtn must already be bound when initView runs, or this call fails on null.
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
