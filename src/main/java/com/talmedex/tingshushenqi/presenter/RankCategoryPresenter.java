/*
 * Fetches the ranking category tree over HTTP, flattens every entry of every group into the
 * categories list, and passes it to the view through a Handler. Code 1 shows the list and code 3
 * shows the error after a network failure.
 */
package com.talmedex.tingshushenqi.presenter;

import android.os.Handler;
import android.os.Message;

import com.talmedex.tingshushenqi.model.bean.BookCategory;
import com.talmedex.tingshushenqi.presenter.contract.CategoryContract;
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

public class RankCategoryPresenter extends BasePresenter<CategoryContract.ClassifyView>
        implements CategoryContract.ClassifyPresenter {

    private HttpClient client;
    /**
     * Rebuilt on each reply that parses. The view receives this same list instance.
     */
    private List<BookCategory> categories = new ArrayList<>();
    /**
     * Bound to the Looper of the thread that creates the presenter, so the view is updated there.
     * Codes that arrive while view is null are dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (view != null) {
                if (msg.what == 1) {
                    view.showCategories(categories);
                }
                if (msg.what == 3) {
                    view.showError();
                }
            }
        }
    };

    @Override
    public void fetchCategories() {
        client = HttpClient.getInstance();
        client.get("http://b.zhuishushenqi.com/category/ranklist?node=03fed5f2d712404b9e317db3675a07f8", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonResult = new JSONObject(result);
                    // Cleared only after the body parses as JSON, so a failed request keeps the
                    // previous categories.
                    categories.clear();
                    JSONArray node = jsonResult.optJSONObject("data").optJSONArray("nodes");
                    for (int i = 0; i < node.length(); i++) {
                        JSONObject data = node.getJSONObject(i);
                        JSONArray nodes = data.optJSONArray("nodes");
                        // Entries are added group by group in reply order, each with its id as the
                        // type and its title as the name. Two groups of 3 and 5 entries give 8
                        // categories.
                        for (int j = 0; j < nodes.length(); j++) {
                            JSONObject nodesData = nodes.getJSONObject(j);
                            BookCategory bookCategory = new BookCategory();
                            bookCategory.setType(nodesData.optInt("id"));
                            bookCategory.setName(nodesData.optString("title"));
                            categories.add(bookCategory);
                        }
                    }
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    // Malformed JSON is only printed. Nothing is posted, so the view gets neither
                    // a list nor an error.
                    e.printStackTrace();
                }
            }
        });
    }
}
