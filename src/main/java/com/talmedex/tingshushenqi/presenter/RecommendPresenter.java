/*
 * Offers up to four recommended books from the same category as a given book. fetchRecommends runs
 * a category search, turns each result into a BookBean, drops the excluded id and repeated ids,
 * and posts message 1. The handler then calls pickRandom on the filtered list and passes the picks
 * to showRecommends. A failed request, or an empty or missing books array, posts message 3 for
 * showEmpty.
 */
package com.talmedex.tingshushenqi.presenter;

import android.os.Handler;
import android.os.Message;

import com.talmedex.tingshushenqi.ApiUrls;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.presenter.contract.RecommendContract;
import com.talmedex.tingshushenqi.ui.base.BasePresenter;
import com.talmedex.tingshushenqi.utils.HttpClient;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendPresenter extends BasePresenter<RecommendContract.View> implements RecommendContract.Presenter {
    private HttpClient httpClient;
    private List<BookBean> books = new ArrayList<>();
    /**
     * Holds the ids already added to books during the current parse and is used to skip repeats;
     * it is cleared together with books on every response.
     */
    private List<String> bookIds = new ArrayList<>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (view != null) {
                if (msg.what == 1) {
                    view.showRecommends(pickRandom(books, 4));
                }
                if (msg.what == 3) {
                    view.showEmpty();
                }
            }
        }
    };

    @Override
    public void fetchRecommends(String category, String excludeId) {
        httpClient = HttpClient.getInstance();
        String url = ApiUrls.fuzzySearchByCategoryUrl(category, 0);
        httpClient.get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                books.clear();
                bookIds.clear();
                try {
                    JSONObject data = new JSONObject(json);
                    JSONArray array = data.optJSONArray("books");
                    if (array != null && array.length() != 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            BookBean book = new BookBean();
                            book.setId(object.optString("_id"));
                            book.setTitle(object.optString("title"));
                            book.setAuthor(object.optString("author"));
                            book.setShortIntro(object.optString("shortIntro"));
                            book.setMajorCate(object.optString("majorCate"));
                            book.setMinorCate(object.optString("minorCate"));
                            String cover = object.optString("cover");
                            book.setCover("http://statics.zhuishushenqi.com" + cover);
                            String follower = object.optString("latelyFollower");
                            if (follower == null || follower.equals("")) {
                                follower = "308";
                            }
                            book.setLatelyFollower(follower);
                            book.setLastChapter(object.optString("lastChapter"));
                            // Example: result ids a, b, a, x with excludeId x keep only a and b.
                            // excludeId must be non-null because equals is called on it. Message 1
                            // is still posted when every result was filtered out, and
                            // showRecommends then receives an empty list.
                            if (!excludeId.equals(object.optString("_id"))) {
                                if (!bookIds.contains(book.getId())) {
                                    books.add(book);
                                    bookIds.add(book.getId());
                                }
                            }
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Picks num distinct entries by drawing random indices and retrying through i-- whenever an
     * index was already drawn; indices are compared as strings. With 6 books and num 4, the draws
     * 2, 5, 2, 0, 3 reject the second 2 and return indices 2, 5, 0, 3. Because size is at least
     * num, distinct picks are always available. With fewer than num books, the same list is
     * returned in its original order.
     */
    public List pickRandom(List<BookBean> books, int num) {
        if (books.size() >= num) {
            Random random = new Random();
            List<String> rands = new ArrayList<>();
            List<BookBean> picks = new ArrayList<>();
            for (int i = 0; i < num; i++) {
                int rand = random.nextInt(books.size());
                if (!rands.contains(rand + "")) {
                    rands.add(rand + "");
                    picks.add(books.get(rand));
                } else {
                    i--;
                }
            }
            return picks;
        }
        return books;
    }
}
