/*
 * Loads ranking pages for one of three rank types and feeds them to a ranking-list view.
 * fetchBooksByPage builds the URL, and the OkHttp callback appends the parsed books to the shared
 * books list. A handler on the presenter's creating thread then shows the whole list on message 1
 * or an error on message 3.
 */
package com.talmedex.tingshushenqi.presenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talmedex.tingshushenqi.ApiUrls;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.presenter.contract.RankingListContract;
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

public class CategoryPresenter extends BasePresenter<RankingListContract.View> implements RankingListContract.Presenter {
    private HttpClient httpClient;


    /**
     * Accumulates across pages: it is cleared only when page 1 is requested, so message 1 passes
     * every book loaded since the last page-1 request.
     */
    private List<BookBean> books = new ArrayList<>();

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
    public void fetchBooksByPage(int page, final int rankType) {
        httpClient = HttpClient.getInstance();
        // The clear runs on the calling thread before the request is sent, while the appends run
        // later on the callback thread.
        if (page == 1) {
            books.clear();
        }
        String all = null;

        // rankType 1, 2 or 3 is passed to rankUrl unchanged; any other value leaves all null, and
        // that null goes to httpClient.get.
        switch (rankType) {
            case 1:
                all = ApiUrls.rankUrl(1, page);
                break;
            case 2:
                all = ApiUrls.rankUrl(2, page);
                break;
            case 3:
                all = ApiUrls.rankUrl(3, page);
                break;
            default:
                break;
        }

        //加载和解析数据
        httpClient.get(all, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String dataJson = response.body().string();
                // Logs the raw reply body at error level, with the rank type in the tag.
                Log.e("分类Id" + rankType, dataJson);
                try {
                    //数据在json / book 里
                    JSONObject object = new JSONObject(dataJson);
                    // getJSONArray throws when "book" is missing, which lands in the catch and
                    // sends 3.
                    JSONArray bookArray = object.getJSONArray("book");
                    for (int i = 0; i < bookArray.length(); i++) {
                        JSONObject obj = bookArray.getJSONObject(i);
                        BookBean book = new BookBean();

                        book.setId(obj.optString("_id"));
                        book.setTitle(obj.optString("title"));
                        book.setAuthor(obj.optString("author"));
                        book.setShortIntro(obj.optString("shortIntro"));
                        book.setMajorCate(obj.optString("majorCate"));
                        book.setMinorCate(obj.optString("minorCate"));

                        book.setCover("http:" + obj.optString("cover"));
                        book.setLatelyFollower(obj.optString("latelyFollower"));
                        // Appended to whatever earlier pages left, so requesting the same later
                        // page twice adds its books twice.
                        books.add(book);
                    }
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

}
