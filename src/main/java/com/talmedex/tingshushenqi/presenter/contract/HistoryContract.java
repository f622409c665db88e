package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * HistoryPresenter fetches the listening history, and HistoryView receives it as HistoryRecordBean
 * items.
 */
public interface HistoryContract {
    interface HistoryPresenter extends BaseContract.BasePresenter<HistoryView> {
        void fetchHistory();
    }

    interface HistoryView extends BaseContract.BaseView {
        void showHistory(List<HistoryRecordBean> records);
    }
}
