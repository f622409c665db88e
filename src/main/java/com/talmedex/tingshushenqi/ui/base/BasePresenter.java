package com.talmedex.tingshushenqi.ui.base;

/**
 * Holds the attached view; presenters check it for null before they call it.
 */
public abstract class BasePresenter<V extends BaseContract.BaseView> implements BaseContract.BasePresenter<V> {
    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }
}
