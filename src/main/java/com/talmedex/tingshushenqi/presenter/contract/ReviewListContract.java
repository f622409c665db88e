package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.ReviewBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * Pairs a presenter that fetches by book id with a view that receives ReviewBean items.
 */
public interface ReviewListContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void fetchReviews(String bookId);
    }

    interface View extends BaseContract.BaseView {
        void showReviews(List<ReviewBean> reviews);

        void onRefreshComplete();

        void onEmpty();
    }
}
