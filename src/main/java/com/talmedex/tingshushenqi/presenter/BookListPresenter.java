/*
 * Loads book lists over HTTP and hands them to a book-list view. Each fetch parses the "book"
 * array of the JSON reply into BookBean objects in the shared books field on the OkHttp callback
 * thread. It then posts an empty message to the handler, which runs on the looper of the thread
 * that created the presenter and calls the view: 1 for the first page with its page count, 2 for a
 * later page, 3 for an error. Messages carry no data, so the handler reads books and totalPages as
 * they stand when it runs.
 */
package com.talmedex.tingshushenqi.presenter;

import android.os.Handler;
import android.os.Message;

import com.talmedex.tingshushenqi.ApiUrls;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.presenter.contract.BookListContract;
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

public class BookListPresenter extends BasePresenter<BookListContract.View> implements BookListContract.Presenter{
    private HttpClient httpClient;

    /**
     * Shared by both fetches. Each clears it, so it holds the last page fetched, which is what
     * the view adds.
     */
    private List<BookBean> books = new ArrayList<>();
    /**
     * Page count from the last fetchBooks reply, at ten books per page; only message 1 reads it.
     */
    private int totalPages;

    /**
     * Created with no looper argument, so the presenter must be built on a thread that has a
     * looper; view calls happen there, not on the network thread. A null view makes the handler
     * drop the message.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (view!=null){
                if (msg.what==1){
                    view.showBooksByPage(books,totalPages);
                }
                if (msg.what==2){
                    view.showBooks(books);
                }
                if (msg.what==3){
                    view.showError();
                }

            }
        }
    };


    /**
     * Always asks for page 1 of the list for bookId; later pages go through fetchBooksByPage.
     */
    @Override
    public void fetchBooks(String bookId) {
        //请求数据
        httpClient = HttpClient.getInstance();
        httpClient.get(ApiUrls.bookListUrl(bookId,1), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure with no response at all is reported through the same error
                // message as a bad reply.
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //1.获取响应数据
                String data = response.body().string();
                // Cleared before parsing, so the list holds only this reply's books when message 1
                // is handled.
                books.clear();
                //2.解析数据
                try {
                    JSONObject json = new JSONObject(data);
                    // optJSONArray gives null when "book" is absent or not an array, and that case
                    // is reported as an error rather than as an empty list.
                    JSONArray bookArray = json.optJSONArray("book");
                    if (bookArray==null){
                        handler.sendEmptyMessage(3);
                    }else {
                        for (int i = 0; i < bookArray.length(); i++) {
                            // getJSONObject throws if an element is not an object; that
                            // JSONException abandons the remaining books and sends 3.
                            JSONObject bookObject = bookArray.getJSONObject(i);
                            BookBean book = new BookBean();
                            book.setId(bookObject.optString("_id"));
                            book.setTitle(bookObject.optString("title"));
                            book.setAuthor(bookObject.optString("author"));
                            book.setShortIntro(bookObject.optString("shortIntro"));
                            book.setMajorCate(bookObject.optString("majorCate"));
                            book.setMinorCate(bookObject.optString("minorCate"));
                            // The cover is stored with "http:" in front, so a scheme-less value
                            // that begins with // becomes an http URL.
                            book.setCover("http:" + bookObject.optString("cover"));

                            String latelyFollower = bookObject.optString("latelyFollower");
                            // An absent or empty follower count is replaced by the fixed text
                            // "308".
                            if (latelyFollower==null || latelyFollower.equals("")){
                                latelyFollower = "308";
                            }
                            book.setLatelyFollower(latelyFollower);
                            book.setLastChapter(bookObject.optString("lastChapter"));
                            books.add(book);
                        }

                        int total = json.optInt("total");
                        // Ceiling division by ten: total 25 gives 25/10+1 = 3 pages, total 30
                        // gives exactly 3, and a missing total reads as 0 and gives 0 pages.
                        if (total%10!=0){
                            totalPages = total/10+1;
                        }else {
                            totalPages = total/10;
                        }

                        // Sent only after the loop and the page count finish, so the handler sees
                        // the complete list.
                        handler.sendEmptyMessage(1);
                    }

                } catch (JSONException e) {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * Loads one later page for tag. A missing "book" array still sends 2, but a network failure or
     * malformed JSON sends no message, so the view is not called in those cases.
     */
    @Override
    public void fetchBooksByPage(String tag, int page) {
        httpClient = HttpClient.getInstance();
        // Parses the same way as fetchBooks, but with no follower fallback; the view adds this
        // page after the books already shown.
        httpClient.get(ApiUrls.bookListUrl(tag, page), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //获取书单
                String info = response.body().string();
                books.clear();
                //解析处理
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    JSONArray bookLists = jsonObject.optJSONArray("book");
                    if (bookLists==null){
                        // With no array, the view receives the list that was just cleared, which
                        // is empty.
                        handler.sendEmptyMessage(2);
                    }else {
                        for (int i = 0; i < bookLists.length(); i++) {
                            JSONObject bookList = bookLists.getJSONObject(i);
                            BookBean book = new BookBean();
                            book.setId(bookList.optString("_id"));
                            book.setTitle(bookList.optString("title"));
                            book.setAuthor(bookList.optString("author"));
                            book.setShortIntro(bookList.optString("shortIntro"));
                            book.setMajorCate(bookList.optString("majorCate"));
                            book.setMinorCate(bookList.optString("minorCate"));
                            book.setCover("http:" + bookList.optString("cover"));
                            //当前的追书人数
                            book.setLatelyFollower(bookList.optString("latelyFollower"));
                            //最新章节
                            book.setLastChapter(bookList.optString("lastChapter"));
                            books.add(book);
                        }
                        //然后 通过Handler通知前端刷新数据
                        handler.sendEmptyMessage(2);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }



        });
    }
}
