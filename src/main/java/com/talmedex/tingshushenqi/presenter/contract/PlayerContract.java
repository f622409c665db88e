package com.talmedex.tingshushenqi.presenter.contract;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.model.bean.ReviewBean;
import com.talmedex.tingshushenqi.ui.base.BaseContract;

import java.util.List;

/**
 * The player's presenter loads a book's detail, its chapters, recommendations and reviews, and
 * schedules playback. The view receives each list, the book detail, the start of playback
 * or a message.
 */
public interface PlayerContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void schedulePlayback();

        void fetchChapters(String bookId, String bookTitle);

        void fetchRecommends(String category, String currentBookId);

        void fetchBookDetail(String bookId);

        void fetchReviews(String bookId);

        void retryPlayback();
    }

    interface View extends BaseContract.BaseView {
        void showChapters(List<ChapterBean> chapters);

        void showRecommends(List<BookBean> recommends);

        void showReviews(List<ReviewBean> reviews);

        void showBookDetail(BookBean book);

        void startPlayback();

        void showMessage(String s);
    }
}
