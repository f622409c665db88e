package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * The presenter fetches a category's books page by page, and the view receives a BookBean list.
 */
public interface CategoryBookContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void fetchBooks(int page, String node);
    }

    interface View extends BaseContract.BaseView {
        void showBooks(List<BookBean> books);
    }
}
