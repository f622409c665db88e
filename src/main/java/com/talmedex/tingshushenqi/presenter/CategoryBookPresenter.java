/*
 * Loads one page of 20 books for a category node over HTTP, turns the reply into BookBean objects
 * in a shared list, and reports to the view through a Handler: 1 shows the list, 3 shows the
 * error. A call with total 1 starts a new list, and any other value adds to the list already
 * built.
 */
package com.talmedex.tingshushenqi.presenter;

import android.os.Handler;
import android.os.Message;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.presenter.contract.CategoryBookContract;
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

public class CategoryBookPresenter extends BasePresenter<CategoryBookContract.View>
        implements CategoryBookContract.Presenter {

    /**
     * Grows across fetchBooks calls. It is cleared only when total is 1, on the caller's thread
     * before the request starts.
     */
    private List<BookBean> books = new ArrayList<>();
    private HttpClient client;

    /**
     * Bound to the Looper of the thread that creates the presenter, so the view is updated on that
     * thread. Codes that arrive while view is null are dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (view != null) {
                if (msg.what == 1) {
                    view.showBooks(books);
                }
                if (msg.what == 3) {
                    view.showError();
                }
            }
        }
    };

    @Override
    public void fetchBooks(int total, String node) {
        client = HttpClient.getInstance();
        // total 1 marks the first page and drops earlier results; for example, a call with 21
        // after one with 1 adds the second page after the first.
        if (total == 1) {
            books.clear();
        }
        // total goes into the st parameter unchanged and size is fixed at 20, so the caller picks
        // the paging step. node is joined into the URL without encoding.
        String url = "http://test.b.zhuishushenqi.com/category/booklist?node=" + node + "&st=" + total + "&size=20";
        client.get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String mResponse = response.body().string();
                try {
                    JSONObject jsonResult = new JSONObject(mResponse);
                    // getJSONArray throws when "book" is missing, so that reply reaches the catch
                    // below and shows the error.
                    JSONArray booksList = jsonResult.getJSONArray("book");
                    for (int i = 0; i < booksList.length(); i++) {
                        JSONObject bookBean = booksList.getJSONObject(i);

                        BookBean reader = new BookBean();
                        reader.setId(bookBean.optString("_id"));
                        reader.setTitle(bookBean.optString("title"));
                        reader.setAuthor(bookBean.optString("author"));
                        reader.setShortIntro(bookBean.optString("shortIntro"));
                        reader.setMajorCate(bookBean.optString("majorCate"));
                        reader.setMinorCate(bookBean.optString("minorCate"));
                        // Only the scheme is added, so this works only when the reply gives a
                        // protocol-relative cover address that starts with //.
                        reader.setCover("http:" + bookBean.optString("cover"));
                        String latelyFollower = bookBean.optString("latelyFollower");
                        // An empty follower count falls back to "308". lastChapter is not read
                        // from this reply.
                        if (latelyFollower == null || latelyFollower.equals("")) {
                            latelyFollower = "308";
                        }
                        reader.setLatelyFollower(latelyFollower);
                        books.add(reader);
                    }
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    // Malformed JSON shows the same error as a network failure.
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }
}
