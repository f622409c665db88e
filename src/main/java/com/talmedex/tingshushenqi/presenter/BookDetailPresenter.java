/*
 * Loads one book's detail over HTTP and keeps its bookshelf record in the local database.
 * fetchDetail requests the book URL, maps the JSON fields onto a new BookBean stored in the book
 * field, then posts message 1; the handler passes that bean to showDetail. Any network, JSON or
 * date failure posts message 3 for showError instead. updateShelfState works on its own argument,
 * not the field, and either saves a collect record built from it or deletes the record by book id.
 */
package com.talmedex.tingshushenqi.presenter;

import android.os.Handler;
import android.os.Message;

import com.talmedex.tingshushenqi.ApiUrls;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.CollectRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.presenter.contract.BookDetailContract;
import com.talmedex.tingshushenqi.ui.base.BasePresenter;
import com.talmedex.tingshushenqi.utils.HttpClient;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class BookDetailPresenter extends BasePresenter<BookDetailContract.View> implements BookDetailContract.Presenter {
    private HttpClient httpClient;
    private BookBean book;
    private BookDatabase bookshelfDao;

    /**
     * Built with no explicit looper, so it runs on the looper of the thread that creates the
     * presenter. OkHttp callbacks post codes here, so view calls happen on that thread and not on
     * the callback thread. A null view drops the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (view != null) {
                if (msg.what == 1) {
                    view.showDetail(book);
                }
                if (msg.what == 3) {
                    view.showError();
                }
            }
        }
    };

    @Override
    public void fetchDetail(String bookId) {
        httpClient = HttpClient.getInstance();
        String url = ApiUrls.bookUrl(bookId);
        httpClient.get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject data = new JSONObject(json);
                    book = new BookBean();
                    book.setId(data.optString("_id"));
                    book.setTitle(data.optString("title"));
                    book.setAuthor(data.optString("author"));
                    book.setAuthorDesc(data.optString("authorDesc"));
                    book.setOriginalAuthor(data.optString("originalAuthor"));
                    book.setShortIntro(data.optString("longIntro"));
                    book.setMajorCate(data.optString("majorCateV2"));
                    book.setMinorCate(data.optString("minorCateV2"));
                    // the screen shows and recommends by category, the minor one as in the shelf record below
                    book.setCategory(book.getMinorCate());
                    book.setSerial(data.optBoolean("isSerial"));
                    book.setChaptersCount(data.optInt("chaptersCount"));
                    book.setLastChapter(data.optString("lastChapter"));
                    String follower = data.optString("latelyFollower");
                    // A missing or empty latelyFollower (optString gives "") falls back to the
                    // fixed string "308" instead of an empty label.
                    if (follower == null || follower.equals("")) {
                        follower = "308";
                    }
                    book.setLatelyFollower(follower);
                    String cover = data.optString("cover");
                    // The cover is a relative path, so the static host is prefixed; with no cover
                    // field the result is the bare host.
                    book.setCover("http://statics.zhuishushenqi.com" + cover);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // Parses a timestamp shaped like yyyy-MM-ddTHH:mm:ss.SSS, ignoring any text
                    // after the milliseconds, and prints it as yyyy-MM-dd HH:mm. A missing updated
                    // field becomes "", which throws ParseException and reports an error even
                    // though every other field parsed.
                    book.setUpdated(sdf2.format(sdf.parse(data.optString("updated"))));
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    handler.sendEmptyMessage(3);
                } catch (ParseException e) {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    @Override
    public void updateShelfState(boolean addedToShelf, BookBean book) {
        bookshelfDao = BookDatabase.getInstance();
        // true stores a snapshot of the given book's fields and false removes the record by id;
        // the argument is used, so this does not depend on fetchDetail having finished.
        if (addedToShelf) {
            CollectRecordBean record = new CollectRecordBean();
            record.setBookId(book.getId());
            record.setTitle(book.getTitle());
            record.setAuthor(book.getAuthor());
            record.setCover(book.getCover());
            // The intro comes from the author description, not the long intro, and the category is
            // the minor one, matching the category set in fetchDetail.
            record.setIntro(book.getAuthorDesc());
            record.setCategory(book.getMinorCate());
            record.setLastChapter(book.getLastChapter());
            record.setCollectTime(System.currentTimeMillis());
            bookshelfDao.saveCollectRecord(record);
        } else {
            bookshelfDao.deleteCollectRecord(book.getId());
        }
    }
}
