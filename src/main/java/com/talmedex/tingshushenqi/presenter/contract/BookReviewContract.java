/*
 * The presenter fetches reviews by book id. The view shows them as ReviewBean items or switches an
 * empty state on and off.
 */
package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.ReviewBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

public interface BookReviewContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void fetchReviews(String bookId);
    }

    interface View extends BaseContract.BaseView {
        void showReviews(List<ReviewBean> reviews);

        void showEmpty();

        void hideEmpty();
    }
}
