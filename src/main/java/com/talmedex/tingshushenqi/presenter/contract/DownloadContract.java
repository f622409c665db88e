package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.BookCategory;
import com.talmedex.tingshushenqi.model.bean.HomePageData;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * HomePresenter starts downloads and cancels one by list position. HomeView shows a BookCategory
 * list, or adds or updates a single HomePageData.
 */
public interface DownloadContract {
    interface HomePresenter extends BaseContract.BasePresenter<HomeView> {
        void startDownload();

        void cancelDownload(int position);
    }

    interface HomeView extends BaseContract.BaseView {
        void showDownloadTasks(List<BookCategory> categories);

        void showDownloadTask(HomePageData task);

        void updateDownloadTask(HomePageData task);
    }
}
