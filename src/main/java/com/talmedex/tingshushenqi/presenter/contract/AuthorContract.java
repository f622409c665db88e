package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * HistoryPresenter fetches authors, and HistoryView receives them as HistoryRecordBean items.
 */
public interface AuthorContract {
    interface HistoryPresenter extends BaseContract.BasePresenter<HistoryView> {
        void fetchAuthors();
    }

    interface HistoryView extends BaseContract.BaseView {
        void showAuthors(List<HistoryRecordBean> authors);
    }
}
