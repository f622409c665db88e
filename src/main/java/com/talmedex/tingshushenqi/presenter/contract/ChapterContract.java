package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * The presenter fetches by book id and title. The view gets ChapterBean items plus a fromCache flag.
 */
public interface ChapterContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void fetchChapters(String bookId, String bookTitle);
    }

    interface View extends BaseContract.BaseView {
        void showChapters(List<ChapterBean> chapters, boolean fromCache);

        void onLoadStart();
    }
}
