package com.talmedex.tingshushenqi.presenter;

import com.talmedex.tingshushenqi.model.bean.CollectRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.presenter.contract.RankingContract;
import com.talmedex.tingshushenqi.ui.base.BasePresenter;

import java.util.List;

public class LocalListPresenter extends BasePresenter<RankingContract.View>
        implements RankingContract.Presenter {

    /**
     * Reads records on the calling thread and passes them straight to view, so a view must be
     * attached first.
     */
    @Override
    public void fetchRankings() {
        List<CollectRecordBean> collectRecords = BookDatabase.getInstance().getCollectRecords();
        view.showRankings(collectRecords);
    }
}
