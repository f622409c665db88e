package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.ui.base.BaseContract;

/**
 * AlertPresenter and AlertView add nothing to the base contract.
 */
public interface AlertContract {
    interface AlertPresenter extends BaseContract.BasePresenter<AlertView> {
    }

    interface AlertView extends BaseContract.BaseView {
    }
}
