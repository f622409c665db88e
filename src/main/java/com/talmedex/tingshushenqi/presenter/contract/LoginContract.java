package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.Map;

/**
 * The presenter posts the login request's parameters. LoginView hears of a successful login.
 */
public interface LoginContract {
    interface LoginPresenter extends BaseContract.BasePresenter<LoginView> {
        void login(Map<String, String> user);
    }

    interface LoginView extends BaseContract.BaseView {
        void onLoginSuccess();
    }
}
