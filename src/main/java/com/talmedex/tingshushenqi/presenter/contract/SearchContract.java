/*
 * SearchResultPresenter runs a keyword search or loads a further page of it. SearchResultView
 * receives the books in full, with an int for the first page, or an empty state.
 */
package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

public interface SearchContract {
    interface SearchResultPresenter extends BaseContract.BasePresenter<SearchResultView> {
        void searchBooks(String keyword);

        void loadBooksPage(String keyword, int page);
    }

    interface SearchResultView extends BaseContract.BaseView {
        void showBooks(List<BookBean> books);

        void showEmpty();

        /**
         * SearchPresenter passes its computed page count here rather than a page index.
         */
        void showBooksPage(List<BookBean> books, int page);
    }
}
