/*
 * Drives the player screen: it loads a book's detail, its chapter list, recommendations from the
 * same category and reviews, and it schedules playback. Each fetch parses JSON on an OkHttp
 * callback thread, or on a worker thread for the chapter summary, stores the result in a field,
 * and posts an empty message to a handler created on the presenter's thread. The handler then
 * reads that field and calls the view. Failures set errorKey to one of the error key strings
 * before posting message 1. When offline, fetchChapters reads chapters from BookDatabase and calls
 * the view directly.
 */
package com.talmedex.tingshushenqi.presenter;

import android.os.Handler;
import android.os.Message;

import com.talmedex.tingshushenqi.ApiUrls;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.model.bean.ReviewBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.presenter.contract.PlayerContract;
import com.talmedex.tingshushenqi.ui.base.BasePresenter;
import com.talmedex.tingshushenqi.utils.DownloadFileUtils;
import com.talmedex.tingshushenqi.utils.HttpClient;
import com.talmedex.tingshushenqi.utils.NetworkUtils;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player presenter. Every network result goes through the handler: 1 shows errorKey, 2 the
 * chapter list, 3 startPlayback, 4 six random recommendations, 5 the reviews, 6 the book detail.
 */
public class PlayerPresenter extends BasePresenter<PlayerContract.View> implements PlayerContract.Presenter{

    private HttpClient httpClient;
    private BookBean bookDetail;
    /**
     * Assigned only in the offline branch of fetchChapters.
     */
    private BookDatabase chapterCache;
    /**
     * Shared by every fetch and read when message 1 is handled, so two failures close together
     * both show whichever key was written last.
     */
    private String errorKey;
    /**
     * Keys handed to view.showMessage rather than display text, one for each kind of failure.
     */
    private final String noChaptersError = "error_no_chapters";
    private final String networkError = "error_network";
    private final String noRecomError = "error_no_recom";
    private final String noReviewError = "error_no_review";
    private final String noBookDataError = "error_no_bookdata";
    /**
     * Candidates from the last recommendation reply, without the current book; recommendIds holds
     * their IDs so that repeats can be dropped.
     */
    private List<BookBean> recommendations = new ArrayList<>();
    private List<String> recommendIds = new ArrayList<>();
    private List<ReviewBean> reviews = new ArrayList<>();
    /**
     * Filled by the online chapter fetch and shown by message 2; the offline path passes its own
     * list instead.
     */
    private List<ChapterBean> chapters = new ArrayList<>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With no attached view the message is dropped, so a result that arrives after the
            // view has gone is lost.
            if (view!=null) {
                if (msg.what == 1) {
                    view.showMessage(errorKey);
                }
                if (msg.what == 2) {
                    view.showChapters(chapters);
                }
                if (msg.what == 3) {
                    view.startPlayback();
                }
                if (msg.what == 4) {
                    // A fresh random pick of six is drawn each time message 4 is handled.
                    view.showRecommends(pickRandom(recommendations, 6));
                }
                if (msg.what == 5) {
                    view.showReviews(reviews);
                }
                if (msg.what == 6) {
                    view.showBookDetail(bookDetail);
                }
            }
        }
    };

    /**
     * Builds bookDetail from the book endpoint and then posts 6; transport, JSON and date failures
     * all post 1 with noBookDataError.
     */
    @Override
    public void fetchBookDetail(String bookId) {
        httpClient = HttpClient.getInstance();
        httpClient.get(ApiUrls.bookUrl(bookId), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No response at all is reported with the same key as a bad reply.
                errorKey = noBookDataError;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();

                try {
                    JSONObject obj = new JSONObject(data);

                    bookDetail = new BookBean();
                    bookDetail.setId(obj.optString("_id"));
                    bookDetail.setTitle(obj.optString("title"));
                    bookDetail.setAuthor(obj.optString("author"));
                    bookDetail.setAuthorDesc(obj.optString("authorDesc"));
                    bookDetail.setOriginalAuthor(obj.optString("originalAuthor"));
                    // The long introduction goes into the short-intro field, and the category is a
                    // copy of the V2 minor category.
                    bookDetail.setShortIntro(obj.optString("longIntro"));
                    bookDetail.setMajorCate(obj.optString("majorCateV2"));
                    bookDetail.setMinorCate(obj.optString("minorCateV2"));
                    bookDetail.setCategory(bookDetail.getMinorCate());
                    bookDetail.setSerial(obj.optBoolean("isSerial"));
                    bookDetail.setChaptersCount(obj.optInt("chaptersCount"));
                    bookDetail.setLastChapter(obj.optString("lastChapter"));

                    String lf = obj.optString("latelyFollower");
                    if (lf == null || "".equals(lf)) {
                        lf = "308";
                    }
                    bookDetail.setLatelyFollower(lf);

                    String cover = obj.optString("cover");
                    // The cover path is appended to a fixed static host, unlike the "http:" prefix
                    // used for book lists.
                    bookDetail.setCover("http://statics.zhuishushenqi.com" + cover);

                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // A missing "updated" gives "", which throws ParseException. In that case
                    // noBookDataError is reported instead of message 6.
                    Date date = sdf1.parse(obj.optString("updated"));

                    // Both formats use the default time zone, so the clock time is not shifted;
                    // only the seconds and milliseconds are dropped. Parsing stops after the
                    // milliseconds and ignores any text that follows them.
                    bookDetail.setUpdated(sdf2.format(date));

                    handler.sendEmptyMessage(6);
                } catch (JSONException e) {
                    errorKey = noBookDataError;
                    handler.sendEmptyMessage(1);
                } catch (ParseException e) {
                    errorKey = noBookDataError;
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Online, resolves the book to a summary entry and then fetches that entry's chapters;
     * offline, falls back to the chapters cached in BookDatabase.
     */
    @Override
    public void fetchChapters(final String bookId, final String bookTitle) {
        // The branch is chosen once per call from the current connection state.
        if (NetworkUtils.isConnected()) {
            httpClient = HttpClient.getInstance();

            // The summary call is built here but run with the blocking execute() on a new thread,
            // because Android does not allow network calls on the main thread.
            final Call call = httpClient.newCall(ApiUrls.bookSummaryUrl(bookId));

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Response response = call.execute();
                        String data = response.body().string();

                        JSONArray array = new JSONArray(data);
                        // Only the first summary entry is used; an empty array makes
                        // getJSONObject(0) throw, which reports networkError.
                        JSONObject obj = array.getJSONObject(0);
                        // This _id, not bookId, keys the chapter request that follows.
                        String bkId = obj.optString("_id");

                        httpClient.get(ApiUrls.bookChaptersUrl(bkId), new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                errorKey = networkError;
                                handler.sendEmptyMessage(1);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String data = response.body().string();

                                try {
                                    JSONObject obj = new JSONObject(data);
                                    String chbookid = obj.optString("book");
                                    JSONArray chaptersArray = obj.optJSONArray("chapters");

                                    // Cleared on the callback thread just before refilling; the
                                    // handler later reads this same list.
                                    chapters.clear();
                                    for (int i = 0; i < chaptersArray.length(); i++) {
                                        JSONObject temp = chaptersArray.getJSONObject(i);
                                        ChapterBean chapter = new ChapterBean();
                                        chapter.setTitle(temp.optString("title"));
                                        chapter.setUrl(temp.optString("link"));
                                        chapter.setChapterId(temp.optString("id"));
                                        chapter.setDuration(temp.optInt("time"));
                                        // partsize is read as a double, which is NaN when the key
                                        // is missing, and that value is passed to formatSize for
                                        // display text.
                                        chapter.setSize(DownloadFileUtils.formatSize(temp.optDouble("partsize")));

                                        // The book ID comes from the reply's "book" field, the
                                        // name from the caller's bookTitle, and the index is the
                                        // chapter's position in the array.
                                        chapter.setBookId(chbookid);
                                        chapter.setBookName(bookTitle);
                                        chapter.setIndex(i);
                                        chapters.add(chapter);
                                    }

                                    handler.sendEmptyMessage(2);
                                } catch (JSONException e) {
                                    errorKey = networkError;
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        });
                    } catch (IOException e) {
                        errorKey = networkError;
                        handler.sendEmptyMessage(1);
                    } catch (JSONException e) {
                        errorKey = networkError;
                        handler.sendEmptyMessage(1);
                    }
                }
            }).start();
        } else {

            /*
            * 本地缓存的章节信息
             */
            chapterCache = BookDatabase.getInstance();
            // Offline results are delivered synchronously on the caller's thread, without going
            // through the handler.
            List<ChapterBean> localChapters = chapterCache.getChapters(bookId);
            // A null or empty cache means there are no chapters to show offline.
            if (localChapters == null || localChapters.size() == 0) {
                errorKey = noChaptersError;
                view.showMessage(errorKey);
            } else {
                boolean isInvalid = false;
                // A single invalid chapter rejects the whole cached list.
                for (ChapterBean chapter : localChapters) {
                    if (chapter.isInvalid()) {
                        isInvalid = true;
                        break;
                    }
                }
                if (isInvalid) {
                    errorKey = noChaptersError;
                    view.showMessage(errorKey);
                } else {
                    view.showChapters(localChapters);
                }
            }
        }

    }

    /**
     * Each call queues its own message, so two calls within 500 ms lead to two startPlayback
     * calls.
     */
    @Override
    public void schedulePlayback() {
        // Posts message 3 after 500 ms. startPlayback runs then only if a view is still attached.
        handler.sendEmptyMessageDelayed(3, 500);
    }

    @Override
    public void retryPlayback() {
        // Sends the same delayed message 3 as schedulePlayback.
        handler.sendEmptyMessageDelayed(3, 500);
    }

    /**
     * Searches by the category cate and keeps every book except currentBookId, dropping repeated
     * IDs; a missing or empty result reports noRecomError.
     */
    @Override
    public void fetchRecommends(final String cate, final String currentBookId) {
        httpClient = HttpClient.getInstance();
        httpClient.get(ApiUrls.fuzzySearchByCategoryUrl(cate, 0), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                errorKey = noRecomError;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String dataJson = response.body().string();

                // Both lists are cleared together, so the ID check sees only this reply.
                recommendations.clear();
                recommendIds.clear();
                try {
                    JSONObject objData = new JSONObject(dataJson);
                    JSONArray booksArray = objData.optJSONArray("books");

                    if (booksArray == null || booksArray.length() == 0) {
                        errorKey = noRecomError;
                        handler.sendEmptyMessage(1);
                    } else {
                        for (int i = 0; i < booksArray.length(); i++) {
                            JSONObject obj = booksArray.getJSONObject(i);

                            BookBean book = new BookBean();
                            book.setId(obj.optString("_id"));
                            book.setTitle(obj.optString("title"));
                            book.setAuthor(obj.optString("author"));
                            book.setShortIntro(obj.optString("shortIntro"));
                            book.setMajorCate(obj.optString("majorCate"));
                            book.setMinorCate(obj.optString("minorCate"));

                            String cover = obj.optString("cover");
                            book.setCover("http://statics.zhuishushenqi.com" + cover);

                            String lf = obj.optString("latelyFollower");
                            if (lf == null || "".equals(lf)) {
                                lf = "308";
                            }
                            book.setLatelyFollower(lf);

                            String lc = obj.optString("lastChapter");
                            book.setLastChapter(lc);

                            // Example: a reply of A, B, A, C with current book B keeps A and C.
                            if (!currentBookId.equals(obj.optString("_id"))
                                    && !recommendIds.contains(book.getId())) {
                                recommendations.add(book);
                                recommendIds.add(book.getId());
                            }
                        }
                        // Sent even when filtering left no books; in that case message 4 shows an
                        // empty pick.
                        handler.sendEmptyMessage(4);
                    }

                } catch (JSONException e) {
                    // Malformed JSON only prints the stack trace and sends no message.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Loads reviews for bookId: a total of 0 reports noReviewError; otherwise each review is
     * parsed and message 5 shows the list.
     */
    @Override
    public void fetchReviews(String bookId) {
        //HttpClient  封装了GET,POST，及其回调处理
        httpClient = HttpClient.getInstance();
        //根据http的请求地址，发送Get请求
        httpClient.get(ApiUrls.reviewsByBookUrl(bookId), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                errorKey = noReviewError;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //JSON (..)键值对 存取response的响应的Body
                String data = response.body().string();
                try {
                    JSONObject object = new JSONObject(data);
                    int total = object.optInt("total");
                    if (total == 0) {
                        errorKey = noReviewError;
                        handler.sendEmptyMessage(1);
                    } else {
                        // Cleared only in the non-empty branch, so a zero total leaves the earlier
                        // reviews in the field, although message 5 is not sent then.
                        reviews.clear();
                        JSONArray reviewArray = object.optJSONArray("reviews");
                        for (int i = 0; i < reviewArray.length(); i++) {
                            JSONObject obj = reviewArray.getJSONObject(i);
                            ReviewBean review = new ReviewBean();
                            review.setId(obj.optString("_id"));
                            review.setRating(obj.optInt("rating"));//评论的打分
                            review.setCommentCount(obj.optString("commentCount"));//评论条数（单条评论的）
                            review.setContent(obj.optString("content"));//评论的文档内容

                            // getJSONObject throws when author or helpful is missing. That
                            // abandons the remaining reviews and reports noReviewError instead of
                            // showing the partial list.
                            JSONObject author = obj.getJSONObject("author");//作者

                            review.setAuthorId(author.optString("_id"));//作者ID
                            //作者头像
                            review.setAvatar("http://statics.zhuishushenqi.com" + author.optString("avatar"));
                            review.setNickname(author.optString("nickname"));//作者名称
                            JSONObject helpObj = obj.getJSONObject("helpful");//有用性
                            review.setHelpful(helpObj.optString("yes"));

                            //根据此时间格式 来解析适当的时间单位 输出给用户
                            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = sdf1.parse(obj.optString("created"));
                            // Keeps only the date part of the creation time.
                            review.setCreated(sdf2.format(date));

                            reviews.add(review);
                        }

                        handler.sendEmptyMessage(5);
                    }
                } catch (JSONException e) {
                    errorKey = noReviewError;
                    handler.sendEmptyMessage(1);
                } catch (ParseException e) {
                    errorKey = noReviewError;
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }


    /**
     * Turns a count of seconds into mm:ss text by treating it as time since the epoch. In a zone
     * with a whole-hour offset, 125 becomes 125000 ms and gives "02:05". The hour part is not
     * printed, so 3725 also gives "02:05".
     */
    private String formatDuration(long duration) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(duration * 1000);
        Date date = c.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        String time = sdf.format(date);
        return time;
    }

    //随机
    public List pickRandom(List<BookBean> allLists, int num) {
        if (allLists.size() >= num) {
            List<String> keys = new ArrayList<String>();
            List<BookBean> pickLists = new ArrayList<BookBean>();

            Random r = new Random();
            for (int i = 0; i < num; i++) {
                // An index that was already used is redrawn by stepping i back, so the loop runs
                // until num different indices are found. It ends because the list holds at least
                // num elements.
                int p = r.nextInt(allLists.size());
                // Indices are stored as strings, so the contains check compares their text.
                if (!keys.contains("" + p)) {
                    keys.add("" + p);
                    pickLists.add(allLists.get(p));
                } else {
                    i--;
                }
            }
            return pickLists;
        } else {
            // Fewer than num books: all of them are returned in their original order, and an empty
            // list comes back empty.
            return allLists;
        }
    }

}
