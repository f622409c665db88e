/*
 * Runs book searches over HTTP and feeds the results to an attached search view. searchBooks
 * stores the query as a search record, requests the first batch and replaces the shared books
 * list. loadBooksPage requests a later batch and appends to that list. Both network callbacks
 * parse the JSON into a fresh list and post it to handler, which is the only code that changes
 * books or calls the view, so a first search should run before any further pages are loaded.
 */
package com.talmedex.tingshushenqi.presenter;

import android.os.Handler;
import android.os.Message;

import com.talmedex.tingshushenqi.ApiUrls;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.SearchRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.presenter.contract.SearchContract;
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

public class SearchPresenter extends BasePresenter<SearchContract.SearchResultView> implements SearchContract.SearchResultPresenter {
    /**
     * Holds the results gathered since the last first-page load. The same list object is handed to
     * the view each time, so the view holds a reference that later messages keep changing.
     */
    private List<BookBean> books = new ArrayList<>();
    private HttpClient httpHelper;
    /**
     * Holds the number of 20-book pages, rounded up, for the last search that returned books; only
     * searchBooks writes it.
     */
    private int pageCount;
    // 1: first page loaded, 2: no results, 3: request failed, 4: further page loaded
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When view is null, the message is dropped and books is left unchanged.
            if (view != null) {
                if (msg.what == 1) {
                    books.clear();
                    books.addAll((List<BookBean>) msg.obj);
                    view.showBooksPage(books, pageCount);
                }
                if (msg.what == 2) {
                    books.clear();
                    view.showEmpty();
                }

                if (msg.what == 3)
                    view.showError();

                if (msg.what == 4) {
                    books.addAll((List<BookBean>) msg.obj);
                    view.showBooks(books);
                }

            }
        }
    };

    @Override
    public void searchBooks(String query) {
        // The query is stored with the current time before the request is sent, so a search is
        // recorded even when the request then fails.
        SearchRecordBean recordBean = new SearchRecordBean();
        recordBean.setSearchContent(query);
        recordBean.setTime(System.currentTimeMillis());

        BookDatabase.getInstance().saveSearchRecord(recordBean);

        httpHelper = HttpClient.getInstance();
        // The second argument is 0 here, while loadBooksPage passes 20 * page for later batches.
        httpHelper.get(ApiUrls.fuzzySearchUrl(query, 0), new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException e) {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Call httpCall, Response response) throws IOException {
                String json = response.body().string();
                // Parsed into a list of its own, which replaces the earlier results on the main
                // thread, where the view reads them, instead of extending them.
                List<BookBean> found = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(json);
                    JSONArray array = object.optJSONArray("books");

                    // A missing or empty books array sends message 2, which clears the earlier
                    // results instead of leaving them on screen.
                    if (array == null || array.length() == 0)
                        handler.sendEmptyMessage(2);
                    else {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            BookBean book = new BookBean();
                            book.setId(o.optString("_id"));
                            book.setTitle(o.optString("title"));
                            book.setAuthor(o.optString("author"));
                            book.setShortIntro(o.optString("shortIntro"));
                            book.setShortIntro(o.optString("shortIntro"));
                            book.setMajorCate(o.optString("majorCate"));
                            book.setMinorCate(o.optString("minorCate"));
                            // The cover field holds a path, which is prefixed with a fixed host to
                            // form the image address.
                            book.setCover("http://statics.zhuishushenqi.com" + o.optString("cover"));

                            String followers = o.optString("latelyFollower");
                            // A missing or empty latelyFollower falls back to a fixed default
                            // string.
                            if (followers == null || followers.equals("")) {
                                followers = "308";
                            }
                            book.setLatelyFollower(followers);
                            book.setLastChapter(o.optString("lastChapter"));
                            found.add(book);
                        }

                        // Ceiling division by the page size of 20: a total of 45 gives 45 / 20 + 1
                        // = 3 pages, and a total of 40 gives exactly 2.
                        int total = object.optInt("total");
                        if (total % 20 != 0)
                            pageCount = total / 20 + 1;
                        else
                            pageCount = total / 20;

                        // pageCount is written before this message is sent, so showBooksPage
                        // receives the count for this search.
                        handler.obtainMessage(1, found).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadBooksPage(String query, int page) {
        httpHelper = HttpClient.getInstance();
        // The offset is 20 * page, matching the 20-per-page count used in searchBooks, so page 1
        // gives 20, right after the 0 that searchBooks requests.
        httpHelper.get(ApiUrls.fuzzySearchUrl(query, 20 * page), new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException e) {

            }

            @Override
            public void onResponse(Call httpCall, Response response) throws IOException {
                String json = response.body().string();

                // Books are appended without clearing, on the main thread, so showBooks receives
                // every page loaded since the last searchBooks.
                List<BookBean> found = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(json);
                    JSONArray array = object.optJSONArray("books");
                    // A missing books array still sends message 4 with an empty list, so the view
                    // is called again with the current books unchanged.
                    if (array == null) {
                        handler.obtainMessage(4, found).sendToTarget();
                    } else {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            BookBean book = new BookBean();
                            book.setId(o.optString("_id"));
                            book.setTitle(o.optString("title"));
                            book.setAuthor(o.optString("author"));
                            book.setShortIntro(o.optString("shortIntro"));
                            book.setShortIntro(o.optString("shortIntro"));
                            book.setMajorCate(o.optString("majorCate"));
                            book.setMinorCate(o.optString("minorCate"));
                            book.setCover("http://statics.zhuishushenqi.com" + o.optString("cover"));
                            // Unlike searchBooks, an empty latelyFollower is passed on unchanged.
                            book.setLatelyFollower(o.optString("latelyFollower"));
                            book.setLastChapter(o.optString("lastChapter"));
                            found.add(book);
                        }

                        handler.obtainMessage(4, found).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
