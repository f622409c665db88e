package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * Offers a full shelf fetch and a paged fetch from a start offset. The paged result comes back
 * with toLoadStart.
 */
public interface BookShelfContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void fetchShelfBooks(String sort);

        void fetchShelfBooksByPage(String sort, int start);
    }

    interface View extends BaseContract.BaseView {
        void showShelfBooks(List<BookBean> books);

        void showShelfBooksByPage(List<BookBean> books, int toLoadStart);
    }
}
