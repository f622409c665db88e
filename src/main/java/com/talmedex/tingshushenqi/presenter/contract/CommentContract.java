package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * BookListContract here is the presenter type. It loads comments by id, either whole or one page
 * at a time, and the view receives BookBean lists.
 */
public interface CommentContract {
    interface BookListContract extends BaseContract.BasePresenter<BookListView> {
        void fetchComments(String id);

        void fetchCommentsByPage(String id, int page);
    }

    interface BookListView extends BaseContract.BaseView {
        void showComments(List<BookBean> comments);

        void showCommentsByPage(List<BookBean> comments, int page);
    }
}
