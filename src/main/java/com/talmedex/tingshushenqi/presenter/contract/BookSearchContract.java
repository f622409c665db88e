package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * Offers a search and a paged search from a start offset. The paged result comes back
 * with toLoadStart.
 */
public interface BookSearchContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void searchBooks(String key);

        void searchBooksByPage(String key, int start);
    }

    interface View extends BaseContract.BaseView {
        void showBooks(List<BookBean> books);

        void showBooksByPage(List<BookBean> books, int toLoadStart);
    }
}
