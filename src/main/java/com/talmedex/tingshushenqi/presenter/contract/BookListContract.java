package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * The presenter loads a list's books by id, either whole or one page at a time, and the view
 * receives BookBean lists.
 */
public interface BookListContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void fetchBooks(String id);

        void fetchBooksByPage(String id, int page);
    }

    interface View extends BaseContract.BaseView {
        void showBooks(List<BookBean> books);

        void showBooksByPage(List<BookBean> books, int page);
    }
}
