/*
 * Reads the saved collection records from the BookDatabase singleton and gives them straight to
 * the view, synchronously on the calling thread.
 */
package com.talmedex.tingshushenqi.presenter;

import com.talmedex.tingshushenqi.model.bean.CollectRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.presenter.contract.CollectionContract;
import com.talmedex.tingshushenqi.ui.base.BasePresenter;

import java.util.List;

public class LocalCollectionPresenter extends BasePresenter<CollectionContract.View>
        implements CollectionContract.Presenter {

    @Override
    public void fetchCollections() {
        List<CollectRecordBean> collectRecords = BookDatabase.getInstance().getCollectRecords();
        // There is no handler and no null check, so a view must be attached when this is called.
        view.showCollections(collectRecords);
    }
}
