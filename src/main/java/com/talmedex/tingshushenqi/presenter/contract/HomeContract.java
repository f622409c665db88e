package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.BookCategory;
import com.talmedex.tingshushenqi.model.bean.HomePageData;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * HomePresenter loads the home page and picks the short or the full category list. HomeView
 * shows a BookCategory list, or the home sections or the rank sections as a HomePageData.
 */
public interface HomeContract {
    interface HomePresenter extends BaseContract.BasePresenter<HomeView> {
        void fetchHomePage();

        void selectCategoryList(int position);
    }

    interface HomeView extends BaseContract.BaseView {
        void showCategories(List<BookCategory> categories);

        void showHomeData(HomePageData data);

        void showRankData(HomePageData data);
    }
}
