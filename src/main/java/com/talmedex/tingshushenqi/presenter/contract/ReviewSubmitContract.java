package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.ui.base.BaseContract;

/**
 * The presenter posts a review of a book or a reply to a review. Its view hears of a success.
 */
public interface ReviewSubmitContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void submitReview(String bookId, int rating, String content);

        void submitReply(String reviewId, String content, String replyTo);
    }

    interface View extends BaseContract.BaseView {
        void showSuccess();
    }
}
