package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.CollectRecordBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * The presenter fetches the collected books with no arguments, and the view receives them as
 * CollectRecordBean items.
 */
public interface CollectionContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void fetchCollections();
    }

    interface View extends BaseContract.BaseView {
        void showCollections(List<CollectRecordBean> collections);

        void showEmpty();

        void hideEmpty();
    }
}
