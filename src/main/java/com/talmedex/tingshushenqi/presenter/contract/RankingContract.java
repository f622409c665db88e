package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.CollectRecordBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * The presenter fetches rankings with no arguments, and the view receives them as
 * CollectRecordBean items.
 */
public interface RankingContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void fetchRankings();
    }

    interface View extends BaseContract.BaseView {
        void showRankings(List<CollectRecordBean> rankings);

        void showEmpty();

        void hideEmpty();
    }
}
