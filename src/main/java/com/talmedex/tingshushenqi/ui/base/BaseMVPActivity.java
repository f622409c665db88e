package com.talmedex.tingshushenqi.ui.base;

import android.os.Bundle;

/**
 * A screen with a presenter: the presenter from getPresenter is attached to this screen before
 * any template step runs, and detached when it is destroyed. The view callbacks below do nothing
 * unless the screen overrides them.
 */
public abstract class BaseMVPActivity extends BaseActivity implements BaseContract.BaseView {
    protected BaseContract.BasePresenter mPresenter;

    protected abstract BaseContract.BasePresenter getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = getPresenter();
        mPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showError() {
    }

    public void complete() {
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }
}
