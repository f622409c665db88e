package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.ReviewBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * Pairs a presenter that fetches by tag with a view that receives ReviewBean items.
 */
public interface BookListContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void fetchBooks(String tag);
    }

    interface View extends BaseContract.BaseView {
        void showBooks(List<ReviewBean> books);

        void onRefreshComplete();

        void onEmpty();
    }
}
