package com.talmedex.tingshushenqi.presenter;

import com.talmedex.tingshushenqi.model.bean.DownloadRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.presenter.contract.TagContract;
import com.talmedex.tingshushenqi.ui.base.BasePresenter;

import java.util.List;

public class LocalHistoryPresenter extends BasePresenter<TagContract.DownloadView>
        implements TagContract.DownloadPresenter {

    /**
     * Reads records on the calling thread and passes them straight to view, so a view must be
     * attached first.
     */
    @Override
    public void fetchTags() {
        List<DownloadRecordBean> records = BookDatabase.getInstance().getDownloadRecords();
        view.showTags(records);
    }
}
