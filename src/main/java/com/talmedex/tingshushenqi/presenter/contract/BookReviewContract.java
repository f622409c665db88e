package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * The presenter fetches by book id and sort. The view gets ChapterBean items plus an isBest flag.
 */
public interface BookReviewContract {
    interface Presenter extends BaseContract.BasePresenter<View2> {
        void fetchReviews(String bookId, String sort);
    }

    interface View extends BaseContract.BaseView {
        void showReviews(List<ChapterBean> reviews, boolean isBest);
    }

    interface View2 extends View {
        void onLoadStart();
    }
}
