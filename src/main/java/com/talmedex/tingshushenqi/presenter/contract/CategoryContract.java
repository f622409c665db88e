/*
 * ClassifyPresenter fetches the categories with no arguments, and ClassifyView receives them as a
 * BookCategory list. Both build on the base contract.
 */
package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.BookCategory;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

public interface CategoryContract {
    interface ClassifyPresenter extends BaseContract.BasePresenter<ClassifyView> {
        void fetchCategories();
    }

    interface ClassifyView extends BaseContract.BaseView {
        void showCategories(List<BookCategory> categories);
    }
}
