package com.talmedex.tingshushenqi.ui.base;

import android.os.Bundle;
import android.view.View;

/**
 * A page with a presenter in mPresenter, attached to this page while its view exists. After the
 * template steps it runs showFirstLaunchDialog. The view callbacks below do nothing unless the
 * page overrides them.
 */
public abstract class BaseMvpFragment<P extends BaseContract.BasePresenter> extends BaseFragment
        implements BaseContract.BaseView {
    protected P mPresenter;

    protected abstract P getPresenter();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mPresenter = getPresenter();
        mPresenter.attachView(this);
        super.onViewCreated(view, savedInstanceState);
        showFirstLaunchDialog();
    }

    protected void showFirstLaunchDialog() {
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

    public void onEmptyData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.detachView();
    }
}
