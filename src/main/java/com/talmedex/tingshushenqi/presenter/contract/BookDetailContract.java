/*
 * The presenter fetches a book's detail by id and takes a shelf state for a given book. The view
 * shows the resulting BookBean and can hide an error.
 */
package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

public interface BookDetailContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void fetchDetail(String bookId);

        void updateShelfState(boolean inShelf, BookBean book);
    }

    interface View extends BaseContract.BaseView {
        void showDetail(BookBean detail);

        void hideError();
    }
}
