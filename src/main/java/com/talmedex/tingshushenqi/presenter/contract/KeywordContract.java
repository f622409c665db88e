package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.Map;

/**
 * Here the presenter side takes the keyword map. LoginView hears of a successful login.
 */
public interface KeywordContract {
    interface LoginContract extends BaseContract.BasePresenter<LoginView> {
        void showKeywords(Map<String, String> keywords);
    }

    interface LoginView extends BaseContract.BaseView {
        void onLoginSuccess();
    }
}
