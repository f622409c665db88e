package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * CategoryContract here is the presenter type. It fetches books for CategoryView by an int type
 * and a start offset.
 */
public interface ShelfSortContract {
    interface CategoryContract extends BaseContract.BasePresenter<CategoryView> {
        void fetchBooksByPage(int type, int start);
    }

    interface CategoryView extends BaseContract.BaseView {
        void showBooks(List<BookBean> books);
    }
}
