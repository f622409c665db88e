package com.talmedex.tingshushenqi.presenter;

import com.talmedex.tingshushenqi.model.bean.DownloadRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.presenter.contract.DownloadRecordContract;
import com.talmedex.tingshushenqi.ui.base.BasePresenter;

import java.util.List;

public class LocalDownloadPresenter extends BasePresenter<DownloadRecordContract.DownloadView>
        implements DownloadRecordContract.DownloadPresenter {

    /**
     * Reads records on the calling thread and passes them straight to view, so a view must be
     * attached first.
     */
    @Override
    public void fetchRecords() {
        List<DownloadRecordBean> records = BookDatabase.getInstance().getDownloadRecords();
        view.showRecords(records);
    }
}
