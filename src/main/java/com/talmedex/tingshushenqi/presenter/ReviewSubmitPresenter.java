/*
 * Posts a new review, or a reply to a review, with the stored user token. Each method builds a
 * form map including the token from UserManager, posts it through HttpClient, and reads the ok
 * flag of the JSON reply. A true flag posts message 1 for showSuccess; a false flag or a network
 * failure posts message 2 for showError. Both methods share one handler and one set of codes, so
 * the view learns only success or failure, not which call the result answers.
 */
package com.talmedex.tingshushenqi.presenter;

import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;

import com.talmedex.tingshushenqi.ApiUrls;
import com.talmedex.tingshushenqi.model.store.UserManager;
import com.talmedex.tingshushenqi.presenter.contract.ReviewSubmitContract;
import com.talmedex.tingshushenqi.ui.base.BasePresenter;
import com.talmedex.tingshushenqi.utils.HttpClient;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewSubmitPresenter extends BasePresenter<ReviewSubmitContract.View> implements ReviewSubmitContract.Presenter {
    private HttpClient httpClient;
    private UserManager userManager;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (view != null) {
                if (msg.what == 1) {
                    view.showSuccess();
                }
                if (msg.what == 2) {
                    view.showError();
                }
            }
        }
    };

    @Override
    public void submitReview(String bookId, int rating, String content) {
        httpClient = HttpClient.getInstance();
        userManager = UserManager.getInstance();
        // The title is the first eight characters plus "..." whenever the content has eight or
        // more characters. "abcdefghij" gives "abcdefgh...", exactly eight characters "abcdefgh"
        // also gains the suffix, and "abc" stays as is.
        String title = (content.length() < 8) ? content : content.substring(0, 8) + "...";
        Map<String, String> map = new ArrayMap<>();
        map.put("book", bookId);
        map.put("title", title);
        map.put("content", content);
        // Form values are strings, so the rating is sent as its decimal text.
        map.put("rating", rating + "");
        map.put("token", userManager.getToken());
        httpClient.post("http://api.zhuishushenqi.com/post/review", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject data = new JSONObject(json);
                    // A body without ok reads as false through optBoolean and is reported as an
                    // error.
                    if (data.optBoolean("ok")) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void submitReply(String reviewId, String content, String replyTo) {
        httpClient = HttpClient.getInstance();
        userManager = UserManager.getInstance();
        Map<String, String> map = new ArrayMap<>();
        map.put("reviewId", reviewId);
        map.put("content", content);
        map.put("token", userManager.getToken());
        // A null or empty replyTo leaves the field out of the form entirely.
        if (replyTo != null && !replyTo.equals("")) {
            map.put("replyTo", replyTo);
        }
        // The reply goes to a URL built from the review id, which is also sent in the form.
        String url = ApiUrls.reviewCommentsUrl(reviewId);
        httpClient.post(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject data = new JSONObject(json);
                    if (data.optBoolean("ok")) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
