/*
 * Runs book searches over HTTP, turns each JSON reply into BookBean objects in the shared books
 * list, and hands results to the view through a Handler so that view methods run on the handler's
 * thread instead of the network callback thread. searchBooks replaces the list, works out a page
 * count and posts 1, or posts 2 when the reply has no books array. searchBooksByPage adds the next
 * batch of 20 to the same list and posts 2. Network failures in searchBooks post 3. Both methods
 * set the client field to the HttpClient singleton before sending their request.
 */
package com.talmedex.tingshushenqi.presenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talmedex.tingshushenqi.ApiUrls;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.presenter.contract.BookSearchContract;
import com.talmedex.tingshushenqi.ui.base.BasePresenter;
import com.talmedex.tingshushenqi.utils.HttpClient;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookSearchPresenter extends BasePresenter<BookSearchContract.View>
        implements BookSearchContract.Presenter {

    /**
     * Filled by the network callbacks and read by the handler; the view receives this same list
     * instance, not a copy, so later searches change the list it was given.
     */
    private List<BookBean> books = new ArrayList<>();
    private HttpClient client;
    /**
     * Page count worked out in searchBooks from the reply's total at 20 books per page, and passed
     * to the view with message 1.
     */
    private int totalPages;

    /**
     * A Handler built with the no-argument constructor binds to the Looper of the thread that
     * creates the presenter. Callbacks post only a code here: 1 shows the list with the page
     * count, 2 shows the list alone, 3 shows the error state. Messages that arrive while view is
     * null are dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (view != null) {
                if (msg.what == 1) {
                    view.showBooksByPage(books, totalPages);
                }
                if (msg.what == 2) {
                    view.showBooks(books);
                }
                if (msg.what == 3) {
                    view.showError();
                }
            }
        }
    };

    @Override
    public void searchBooks(String key) {
        client = HttpClient.getInstance();
        // Passes 0 as the second argument, where searchBooksByPage passes fetchCount * 20, so this
        // call asks for the first batch.
        client.get(ApiUrls.fuzzySearchByCategoryUrl(key, 0), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures post 3 so that the view can show its error state.
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on the OkHttp callback thread; string() reads the whole body into memory at
                // once.
                String mResponse = response.body().string();
                // Clearing before parsing means a new search replaces earlier results, including
                // batches that searchBooksByPage added.
                books.clear();
                try {
                    JSONObject jsonResult = new JSONObject(mResponse);
                    JSONArray mBookArray = jsonResult.optJSONArray("books");
                    // optJSONArray returns null when the key is missing or is not an array. In
                    // that case the list, already cleared, goes to the view empty through message
                    // 2, with no page count.
                    if (mBookArray == null) {
                        handler.sendEmptyMessage(2);
                    } else {
                        for (int i = 0; i < mBookArray.length(); i++) {
                            JSONObject bookBean = mBookArray.getJSONObject(i);

                            BookBean reader = new BookBean();
                            reader.setId(bookBean.optString("_id"));
                            reader.setTitle(bookBean.optString("title"));
                            reader.setAuthor(bookBean.optString("author"));
                            reader.setShortIntro(bookBean.optString("shortIntro"));
                            reader.setMajorCate(bookBean.optString("majorCate"));
                            reader.setMinorCate(bookBean.optString("minorCate"));
                            // The reply gives the cover as a path, and the fixed host prefix turns
                            // it into a full URL.
                            reader.setCover("http://statics.zhuishushenqi.com" + bookBean.optString("cover"));
                            String latelyFollower = bookBean.optString("latelyFollower");
                            // An empty follower count falls back to the fixed string "308".
                            if (latelyFollower == null || latelyFollower.equals("")) {
                                latelyFollower = "308";
                            }
                            reader.setLatelyFollower(latelyFollower);
                            reader.setLastChapter(bookBean.optString("lastChapter"));
                            books.add(reader);
                        }
                        int total = jsonResult.optInt("total");
                        // Ceiling division at 20 per page. A total of 45 gives 45 / 20 = 2 with
                        // remainder 5, so 3 pages. A total of 40 gives exactly 2. A total of 0,
                        // which optInt also returns when "total" is missing, gives 0.
                        if (total % 20 != 0) {
                            totalPages = (total / 20) + 1;
                        } else {
                            totalPages = (total / 20);
                        }
                        // Code 1 makes the handler call showBooksByPage with the list and
                        // totalPages.
                        handler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed. No message is posted, so the view gets
                    // neither results nor an error.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void searchBooksByPage(String key, int fetchCount) {
        client = HttpClient.getInstance();
        // fetchCount * 20 turns the count into an offset that matches the 20-per-page rule used
        // for totalPages; fetchCount 2 gives 40.
        client.get(ApiUrls.fuzzySearchUrl(key, fetchCount * 20), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String mResponse = response.body().string();
                try {
                    JSONObject jsonResult = new JSONObject(mResponse);
                    JSONArray mBookArray = jsonResult.getJSONArray("books");
                    if (mBookArray == null) {
                        Log.e("mBookArray", "为空");
                        handler.sendEmptyMessage(2);
                    } else {
                        Log.e("mBookArray", mBookArray.length() + "");
                        for (int i = 0; i < mBookArray.length(); i++) {
                            JSONObject bookBean = mBookArray.getJSONObject(i);

                            BookBean reader = new BookBean();
                            reader.setId(bookBean.optString("_id"));
                            reader.setTitle(bookBean.optString("title"));
                            reader.setAuthor(bookBean.optString("author"));
                            reader.setShortIntro(bookBean.optString("shortIntro"));
                            reader.setMajorCate(bookBean.optString("majorCate"));
                            reader.setMinorCate(bookBean.optString("minorCate"));
                            reader.setCover("http://statics.zhuishushenqi.com" + bookBean.optString("cover"));
                            String latelyFollower = bookBean.optString("latelyFollower");
                            if (latelyFollower == null || latelyFollower.equals("")) {
                                latelyFollower = "308";
                            }
                            reader.setLatelyFollower(latelyFollower);
                            reader.setLastChapter(bookBean.optString("lastChapter"));
                            books.add(reader);
                        }
                        Log.e("mList", books.size() + "");
                        // Code 2 hands the whole accumulated list to showBooks; totalPages keeps
                        // the value the last searchBooks call gave it.
                        handler.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    // A reply without a "books" array makes getJSONArray throw and ends here. The
                    // error is only printed and nothing is posted.
                    e.printStackTrace();
                }
            }
        });
    }
}
