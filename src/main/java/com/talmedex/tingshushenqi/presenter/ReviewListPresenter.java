/*
 * Loads a book's reviews for a full review list. fetchReviews requests the review URL, rebuilds
 * the shared reviews list on the OkHttp callback thread and posts message 1, after which the
 * handler gives that list to showReviews. Network, JSON and date failures post message 2 for
 * showError. A total of 0 is not an error: it posts message 1 with the cleared list, so the view
 * gets an empty list to display.
 */
package com.talmedex.tingshushenqi.presenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talmedex.tingshushenqi.ApiUrls;
import com.talmedex.tingshushenqi.model.bean.ReviewBean;
import com.talmedex.tingshushenqi.presenter.contract.ReviewListContract;
import com.talmedex.tingshushenqi.ui.base.BasePresenter;
import com.talmedex.tingshushenqi.utils.HttpClient;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewListPresenter extends BasePresenter<ReviewListContract.View> implements ReviewListContract.Presenter {
    private List<ReviewBean> reviews = new ArrayList<>();
    private HttpClient httpClient;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (view != null) {
                if (msg.what == 1) {
                    view.showReviews(reviews);
                }
                if (msg.what == 2) {
                    view.showError();
                }
            }
        }
    };

    @Override
    public void fetchReviews(String bookId) {
        httpClient = HttpClient.getInstance();
        String url = ApiUrls.reviewsByBookUrl(bookId);
        httpClient.get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject data = new JSONObject(json);
                    int total = data.optInt("total");
                    // Cleared only after the top-level body has parsed, so a malformed body leaves
                    // the previous reviews in place while the view shows the error.
                    reviews.clear();
                    if (total == 0) {
                        handler.sendEmptyMessage(1);
                    } else {
                        JSONArray array = data.optJSONArray("reviews");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            ReviewBean review = new ReviewBean();
                            review.setId(object.optString("_id"));
                            review.setRating(object.optInt("rating"));
                            review.setCommentCount(object.optString("commentCount"));
                            review.setContent(object.optString("content"));
                            // author and helpful are read with getJSONObject, which throws when
                            // either is absent, so one incomplete review fails the whole list with
                            // code 2.
                            JSONObject author = object.getJSONObject("author");
                            review.setAuthorId(author.optString("_id"));
                            // Avatar paths are relative, so the static host is prefixed.
                            String avatar = "http://statics.zhuishushenqi.com" + author.optString("avatar");
                            review.setAvatar(avatar);
                            review.setNickname(author.optString("nickname"));
                            JSONObject helpful = object.getJSONObject("helpful");
                            review.setHelpful(helpful.optString("yes"));
                            // Logs the helpful count as an int at error level; the stored value is
                            // the string form from the line above.
                            Log.e("点赞数", "" + helpful.optInt("yes"));
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                            // Only the date part survives: a yyyy-MM-ddTHH:mm:ss.SSS timestamp
                            // prints as yyyy-MM-dd. An empty created field throws ParseException
                            // and gives code 2.
                            review.setCreated(sdf2.format(sdf.parse(object.optString("created"))));
                            reviews.add(review);
                        }
                        handler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    handler.sendEmptyMessage(2);
                } catch (ParseException e) {
                    handler.sendEmptyMessage(2);
                }

            }
        });
    }
}
