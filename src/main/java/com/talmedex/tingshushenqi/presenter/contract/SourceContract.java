package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.ui.base.BaseContract;

/**
 * The presenter loads sources by start offset or by minor category. Its view hears of a success.
 */
public interface SourceContract {
    interface Presenter extends BaseContract.BasePresenter<View2> {
        void loadSourcesByPage(String category, int start, String type);

        void loadSourcesByName(String category, String minorCate, String type);
    }

    interface View extends BaseContract.BaseView {
        void showSuccess();
    }

    interface View2 extends View {
    }
}
