/*
 * Pairs a presenter with its view, and neither declares anything beyond the base contract's
 * methods.
 */
package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.ui.base.BaseContract;

public interface BulkPurchaseContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
    }

    interface View extends BaseContract.BaseView {
    }
}
