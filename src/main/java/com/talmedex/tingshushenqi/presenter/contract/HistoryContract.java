package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.ui.base.BaseContract;

/**
 * AlertContract is the presenter type, and like AlertView it adds no methods.
 */
public interface HistoryContract {
    interface AlertContract extends BaseContract.BasePresenter<AlertView> {
    }

    interface AlertView extends BaseContract.BaseView {
    }
}
