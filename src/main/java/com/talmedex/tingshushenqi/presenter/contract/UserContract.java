package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.model.bean.ReviewBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * BookDetailContract here is the presenter type. It loads the user, handles login and registration
 * with or without a password, and handles logout. The view receives list results, a BookBean user
 * or a message.
 */
public interface UserContract {
    interface BookDetailContract extends BaseContract.BasePresenter<BookDetailView> {
        void loadUser();

        void loginWithPassword(String userName, String password);

        void registerWithPassword(String userName, String password);

        void login(String userName);

        void register(String userName);

        void logout();
    }

    interface BookDetailView extends BaseContract.BaseView {
        void showLoginResult(List<ChapterBean> result);

        void showBooks(List<BookBean> result);

        void showCategories(List<ReviewBean> result);

        void showUser(BookBean user);

        void onLogout();

        void showMessage(String s);
    }
}
