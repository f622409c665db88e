/*
 * Reads the history records from the BookDatabase singleton and gives them straight to the view,
 * synchronously on the calling thread.
 */
package com.talmedex.tingshushenqi.presenter;

import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.presenter.contract.HistoryContract;
import com.talmedex.tingshushenqi.ui.base.BasePresenter;

import java.util.List;

public class LocalHistoryPresenter extends BasePresenter<HistoryContract.HistoryView>
        implements HistoryContract.HistoryPresenter {

    @Override
    public void fetchHistory() {
        List<HistoryRecordBean> records = BookDatabase.getInstance().getHistoryRecords();
        // No null check on view, so this must be called while a view is attached.
        view.showHistory(records);
    }
}
