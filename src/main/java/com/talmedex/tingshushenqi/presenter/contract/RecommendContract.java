package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * The presenter fetches recommendations by count and sex, and the view receives a BookBean list.
 */
public interface RecommendContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void fetchRecommends(int count, String sex);
    }

    interface View extends BaseContract.BaseView {
        void showRecommends(List<BookBean> recommends);
    }
}
