package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * The presenter fetches recommendations by category, leaving one book out, and the view receives
 * them as a BookBean list.
 */
public interface RecommendContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void fetchRecommends(String category, String excludeId);
    }

    interface View extends BaseContract.BaseView {
        void showRecommends(List<BookBean> recommends);

        void showEmpty();

        void hideEmpty();
    }
}
