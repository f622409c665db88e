package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.DownloadRecordBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * DownloadPresenter fetches the download records, and DownloadView receives them as DownloadRecordBean items.
 */
public interface DownloadRecordContract {
    interface DownloadPresenter extends BaseContract.BasePresenter<DownloadView> {
        void fetchRecords();
    }

    interface DownloadView extends BaseContract.BaseView {
        void showRecords(List<DownloadRecordBean> records);
    }
}
