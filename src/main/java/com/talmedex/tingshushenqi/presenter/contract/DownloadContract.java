package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.BookCategory;
import com.talmedex.tingshushenqi.model.bean.DownloadTask2;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * HomePresenter starts downloads and cancels one by list position. HomeView shows a BookCategory
 * list, or adds or updates a single DownloadTask2.
 */
public interface DownloadContract {
    interface HomePresenter extends BaseContract.BasePresenter<HomeView> {
        void startDownload();

        void cancelDownload(int position);
    }

    interface HomeView extends BaseContract.BaseView {
        void showDownloadTasks(List<BookCategory> categories);

        void showDownloadTask(DownloadTask2 task);

        void updateDownloadTask(DownloadTask2 task);
    }
}
