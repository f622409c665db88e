/*
 * Supplies a book's chapter list to the view, from the network when connected and from locally
 * downloaded chapters otherwise. Online, a worker thread runs the summary request synchronously
 * and takes the first entry's _id as the source id. It then fetches that source's chapters
 * asynchronously and rebuilds the shared chapters list. Offline, the stored chapters are filtered
 * down to downloaded ones. Both paths set fromCache and post message 1 so the handler passes the
 * list and flag to showChapters, or post message 3 for showError.
 */
package com.talmedex.tingshushenqi.presenter;

import android.os.Handler;
import android.os.Message;

import com.talmedex.tingshushenqi.ApiUrls;
import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.presenter.contract.ChapterContract;
import com.talmedex.tingshushenqi.ui.base.BasePresenter;
import com.talmedex.tingshushenqi.utils.DownloadFileUtils;
import com.talmedex.tingshushenqi.utils.HttpClient;
import com.talmedex.tingshushenqi.utils.NetworkUtils;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterListPresenter extends BasePresenter<ChapterContract.View> implements ChapterContract.Presenter {
    private HttpClient httpClient;
    /**
     * Tells the view whether the list came from the local store (true) or the network (false); it
     * is set just before message 1 is posted.
     */
    private boolean fromCache = false;
    private List<ChapterBean> chapters = new ArrayList<>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (view != null) {
                if (msg.what == 1) {
                    view.showChapters(chapters, fromCache);
                }
                if (msg.what == 3) {
                    view.showError();
                }
            }
        }
    };

    @Override
    public void fetchChapters(final String bookId, final String source) {
        // The path is chosen once per call. A connection lost mid-request ends in an IOException
        // and code 3, with no fallback to the local store.
        if (NetworkUtils.isConnected()) {
            httpClient = HttpClient.getInstance();
            String url = ApiUrls.bookSummaryUrl(bookId);
            // The call is built here but executed on the new thread, because execute() blocks
            // until the response arrives.
            final Call call = httpClient.newCall(url);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String json = call.execute().body().string();
                        JSONArray array = new JSONArray(json);
                        // Only the first summary entry is used. An empty array makes
                        // getJSONObject(0) throw JSONException, which posts code 3.
                        JSONObject object = array.getJSONObject(0);
                        String sourceId = object.optString("_id");
                        // This second request is asynchronous, so the worker thread ends here and
                        // chapter parsing runs on an OkHttp callback thread.
                        httpClient.get(ApiUrls.bookChaptersUrl(sourceId), new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                handler.sendEmptyMessage(3);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String chaptersJson = response.body().string();
                                try {
                                    JSONObject data = new JSONObject(chaptersJson);
                                    String bookName = data.optString("book");
                                    JSONArray chapters = data.optJSONArray("chapters");
                                    if (chapters == null) {
                                        handler.sendEmptyMessage(3);
                                    } else {
                                        // The local array shadows the field, hence the qualified
                                        // name. The field is cleared only once a chapters array is
                                        // present, so a response without one keeps the previous
                                        // list.
                                        ChapterListPresenter.this.chapters.clear();
                                        for (int i = 0; i < chapters.length(); i++) {
                                            JSONObject chaptersObj = chapters.getJSONObject(i);
                                            ChapterBean chapter = new ChapterBean();
                                            chapter.setTitle(chaptersObj.optString("title"));
                                            chapter.setUrl(chaptersObj.optString("link"));
                                            chapter.setChapterId(chaptersObj.optString("id"));
                                            chapter.setDuration(chaptersObj.optInt("time"));
                                            double size = chaptersObj.optDouble("partsize");
                                            chapter.setSize(DownloadFileUtils.formatSize(size));
                                            chapter.setSource(source);
                                            // the caller passes the book's title as source ("book" holds its id)
                                            chapter.setBookName(source);
                                            chapter.setBookId(bookId);
                                            // The index is the zero-based position in the server's
                                            // order, so the third chapter gets 2.
                                            chapter.setIndex(i);
                                            ChapterListPresenter.this.chapters.add(chapter);
                                        }
                                        fromCache = false;
                                        handler.sendEmptyMessage(1);
                                    }
                                } catch (JSONException e) {
                                    handler.sendEmptyMessage(3);
                                }
                            }
                        });
                    } catch (IOException e) {
                        handler.sendEmptyMessage(3);
                    } catch (JSONException e) {
                        handler.sendEmptyMessage(3);
                    }
                }
            }).start();
        } else {
            // Offline: show only chapters that were cached locally
            BookDatabase dao = BookDatabase.getInstance();
            List<ChapterBean> all = dao.getChapters(bookId);
            // Offline there are two ways to fail: no stored chapters at all, or stored chapters
            // none of which are downloaded. Both post code 3.
            if (all != null && all.size() > 0) {
                chapters.clear();
                for (ChapterBean chapter : all) {
                    if (chapter.isDownloaded()) {
                        chapters.add(chapter);
                    }
                }
                if (chapters != null && chapters.size() > 0) {
                    fromCache = true;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(3);
                }
            } else {
                handler.sendEmptyMessage(3);
            }
        }
    }
}
