/*
 * Pairs an account presenter with its view, and neither adds methods beyond the base contract.
 */
package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.ui.base.BaseContract;

public interface AccountContract {
    interface AccountPresenter extends BaseContract.BasePresenter<AccountView> {
    }

    interface AccountView extends BaseContract.BaseView {
    }
}
