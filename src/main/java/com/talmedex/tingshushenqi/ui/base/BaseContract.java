package com.talmedex.tingshushenqi.ui.base;

/**
 * Base of every screen contract: a presenter is attached to its view while the screen lives.
 */
public interface BaseContract {
    interface BasePresenter<T extends BaseView> {
        void attachView(T view);

        void detachView();
    }

    interface BaseView {
        void showError();
    }
}
