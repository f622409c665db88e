package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * The presenter fetches results by key and type, and the view receives them as a BookBean list.
 */
public interface SearchResultContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void fetchResults(String key, String type);
    }

    interface View extends BaseContract.BaseView {
        void showResults(List<BookBean> results);

        void showEmpty();

        void hideEmpty();
    }
}
