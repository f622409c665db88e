package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.DownloadRecordBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * DownloadPresenter fetches tags, and DownloadView receives them as DownloadRecordBean items.
 */
public interface TagContract {
    interface DownloadPresenter extends BaseContract.BasePresenter<DownloadView> {
        void fetchTags();
    }

    interface DownloadView extends BaseContract.BaseView {
        void showTags(List<DownloadRecordBean> tags);
    }
}
