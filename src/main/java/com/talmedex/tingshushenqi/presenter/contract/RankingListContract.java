package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * The presenter fetches one ranking's books page by page, by an int rank type. The view receives
 * the books loaded so far.
 */
public interface RankingListContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void fetchBooksByPage(int page, int rankType);
    }

    interface View extends BaseContract.BaseView {
        void showBooks(List<BookBean> books);
    }
}
