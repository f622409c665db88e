/*
 * Builds the home screen from a chain of HTTP requests and reports each stage to the view through
 * one Handler. fetchHomePage turns the reply into banners and up to four book sections in homeData
 * and collects node ids. It then posts 6 and 7, which start loadRankCategories and loadNodeInfos
 * from handleMessage, so those requests begin only after the home reply is parsed.
 * loadRankCategories rebuilds a short and a full category list, posts the short one and only then
 * posts 1, so the home data reaches the view after the categories. loadNodeInfos fetches each node
 * id in turn on its own thread into rankData and posts 2.
 */
package com.talmedex.tingshushenqi.presenter;

import android.os.Handler;
import android.os.Message;

import com.talmedex.tingshushenqi.model.bean.BannerItem;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.BookCategory;
import com.talmedex.tingshushenqi.model.bean.HomePageData;
import com.talmedex.tingshushenqi.presenter.contract.HomeContract;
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

public class HomeCategoryPresenter extends BasePresenter<HomeContract.HomeView>
        implements HomeContract.HomePresenter {

    private HttpClient client;
    /**
     * homeData is built by fetchHomePage but shown only after loadRankCategories succeeds.
     * rankData is replaced on every loadNodeInfos run.
     */
    private HomePageData homeData, rankData;
    /**
     * Short list: the ranking entry, up to six entries from each group, then a closing entry of
     * type 1.
     */
    private List<BookCategory> categories = new ArrayList<>();
    /**
     * Full list: the ranking entry, every entry of every group, then a closing entry of type 2.
     */
    private List<BookCategory> allCategories = new ArrayList<>();
    /**
     * Filled by fetchHomePage on the callback thread and read by loadNodeInfos on its own worker
     * thread.
     */
    private List<String> nodeIds = new ArrayList<>();
    /**
     * Bound to the Looper of the thread that creates the presenter. Codes 6 and 7 start further
     * loading instead of updating the view. Like the others they are ignored while view is null,
     * so no follow-up requests start then.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (view != null) {
                if (msg.what == 1) {
                    view.showHomeData(homeData);
                }
                if (msg.what == 2) {
                    view.showRankData(rankData);
                }
                if (msg.what == 3) {
                    view.showError();
                }
                if (msg.what == 4) {
                    view.showCategories(categories);
                }
                if (msg.what == 5) {
                    view.showCategories(allCategories);
                }
                if (msg.what == 6) {
                    loadRankCategories();
                }
                if (msg.what == 7) {
                    loadNodeInfos();
                }
            }
        }
    };

    @Override
    public void fetchHomePage() {
        client = HttpClient.getInstance();
        String url = "http://b.zhuishushenqi.com/category/minlist?node=cb06cc633e334b5bac162ec31e68e33d";
        client.get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(3);
            }

            /**
             * 根据网络请求的结果
             */
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Reading the body inside the try lets an IOException during the read post the
                // error code instead of leaving onResponse.
                String result = null;
                try {
                    result = response.body().string();
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    homeData = new HomePageData();
                    /*
                     * 2.对Spread的JsonArray进行解析
                     */
                    JSONArray spread = dataObject.optJSONArray("spread");
                    /*
                     * 3.拿到spread的下面的Advs的JsonArray
                     */
                    JSONObject o = spread.getJSONObject(0);
                    // Only the first spread entry supplies the banner ads.
                    JSONArray advs = o.optJSONArray("advs");
                    List<BannerItem> banners = new ArrayList<>();
                    /*
                     * 6.循环赋值BannerItem
                     */
                    for (int i = 0; i < advs.length(); i++) {
                        JSONObject avd = advs.getJSONObject(i);
                        BannerItem bannerItem = new BannerItem();
                        bannerItem.setImg(avd.optString("img"));
                        // The ad's link field is stored as the banner's target id.
                        bannerItem.setTargetId(avd.optString("link"));
                        bannerItem.setType(avd.optString("type"));
                        bannerItem.setOrder(avd.optInt("order"));
                        bannerItem.setFullDes(avd.optString("fullDes"));
                        bannerItem.setSimpleDes(avd.optString("simpleDes"));
                        bannerItem.setTitle(avd.optString("title"));
                        banners.add(bannerItem);
                    }
                    /*
                     * 7.将bannerItem放进去
                     */
                    homeData.setBanners(banners);
                    /*
                     * 8.解析nodes
                     */
                    JSONArray nodes = dataObject.optJSONArray("nodes");
                    // Each node that has books takes the first free of four sections, in reply
                    // order. Nodes with an empty books array are skipped.
                    for (int i = 0; i < nodes.length(); i++) {
                        JSONObject node = nodes.getJSONObject(i);
                        /*
                         * 获取title，_id,books
                         */
                        String title = node.getString("title");
                        /*
                         * 书籍分类Id
                         */
                        String id = node.getString("_id");
                        // getJSONArray throws when a node has no books key, which ends parsing
                        // with the error code and posts neither 6 nor 7.
                        JSONArray arrayBooks = node.getJSONArray("books");

                        if (arrayBooks.length() != 0) {
                            List<BookBean> books = new ArrayList<>();
                            for (int j = 0; j < arrayBooks.length(); j++) {
                                JSONObject book = arrayBooks.getJSONObject(j);
                                BookBean bookbean = new BookBean();
                                bookbean.setId(book.optString("_id"));
                                bookbean.setTitle(book.optString("title"));
                                // Each book records the title of its section as its category.
                                bookbean.setCategory(title);
                                bookbean.setAuthor(book.optString("author"));
                                bookbean.setShortIntro(book.optString("shortIntro"));
                                bookbean.setMajorCate(book.optString("majorCate"));
                                bookbean.setMinorCate(book.optString("minorCate"));
                                // The cover gets only the scheme prefix, so the reply must give a
                                // protocol-relative address.
                                bookbean.setCover("http:" + book.optString("cover"));
                                String latelyFollower = book.optString("latelyFollower");
                                if (latelyFollower == null || latelyFollower.equals("")) {
                                    latelyFollower = "308";
                                }
                                bookbean.setLatelyFollower(latelyFollower);
                                bookbean.setLastChapter(book.optString("lastChapter"));
                                bookbean.setSerial(book.optBoolean("isSerial"));
                                books.add(bookbean);
                            }
                            // Slots 1 to 3 count as free when their title is null or empty, and
                            // slot 4 when its more id is. For nodes A with no books, then B, C, D,
                            // E and F with books: B goes to 1, C to 2, D to 3, E to 4, and F is
                            // dropped.
                            if (homeData.getTitle1() == null || homeData.getTitle1().equals("")) {
                                homeData.setTitle1(title);
                                homeData.setMoreId1(id);
                                homeData.setBooks1(books);
                            } else if (homeData.getTitle2() == null || homeData.getTitle2().equals("")) {
                                homeData.setTitle2(title);
                                homeData.setMoreId2(id);
                                homeData.setBooks2(books);
                            } else if (homeData.getTitle3() == null || homeData.getTitle3().equals("")) {
                                homeData.setTitle3(title);
                                homeData.setMoreId3(id);
                                homeData.setBooks3(books);
                            } else if (homeData.getMoreId4() == null || homeData.getMoreId4().equals("")) {
                                homeData.setTitle4(title);
                                homeData.setMoreId4(id);
                                homeData.setBooks4(books);
                            }
                        }
                    }
                    // Only queues the message. loadRankCategories runs later on the handler's
                    // thread and does not wait for the node ids below.
                    handler.sendEmptyMessage(6);

                    // The ids are read in reply order, and that order decides which rank slot each
                    // node can take.
                    JSONArray nodeids = dataObject.optJSONArray("nodeids");
                    for (int i = 0; i < nodeids.length(); i++) {
                        JSONObject ids = nodeids.getJSONObject(i);
                        String id = ids.optString("_id");
                        // nodeIds is only ever appended to, so a repeated fetchHomePage adds its
                        // ids after the earlier ones.
                        nodeIds.add(id);
                    }
                    // Posted after nodeIds is filled, so the worker started by loadNodeInfos sees
                    // this reply's ids.
                    handler.sendEmptyMessage(7);

                } catch (IOException e) {
                    // A failed body read and malformed JSON both show the error. A JSONException
                    // before the posts above also means that 6 or 7 are never sent.
                    handler.sendEmptyMessage(3);
                } catch (JSONException e) {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * Started by code 6. It fetches the ranking tree, rebuilds both category lists, shows the
     * short list and then the home data.
     */
    private void loadRankCategories() {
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
                    // Both lists are cleared only after the reply parses as JSON, so a reload
                    // replaces entries instead of repeating them, and a failed request keeps the
                    // old lists.
                    categories.clear();
                    allCategories.clear();

                    // The type 3 entry heads both lists as the ranking entry.
                    BookCategory bookCategory1 = new BookCategory();
                    bookCategory1.setType(3);
                    bookCategory1.setName("排行榜");
                    categories.add(bookCategory1);
                    allCategories.add(bookCategory1);

                    // The reply nests groups under data.nodes, and each group holds its own nodes
                    // array of entries with an id and a title.
                    JSONArray node = jsonResult.getJSONObject("data").optJSONArray("nodes");
                    for (int i = 0; i < node.length(); i++) {
                        JSONArray nodes = node.getJSONObject(i).optJSONArray("nodes");
                        for (int j = 0; j < nodes.length(); j++) {
                            JSONObject nodesData = nodes.getJSONObject(j);
                            BookCategory bookCategory = new BookCategory();
                            bookCategory.setType(nodesData.optInt("id"));
                            bookCategory.setName(nodesData.optString("title"));
                            // j < 6 keeps the first six entries of each group for the short list.
                            // Groups of 8 and 4 entries give 6 + 4 = 10 short entries and 12 full
                            // ones, before the closing entries.
                            if (j < 6) {
                                categories.add(bookCategory);
                            }
                            allCategories.add(bookCategory);
                        }
                    }
                    // The short list ends with the entry with id 1 and the full list with id 2.
                    // selectCategoryList(1) switches to the full list, and any other value switches to
                    // the short one.
                    BookCategory bookCategory2 = new BookCategory();
                    bookCategory2.setType(1);
                    bookCategory2.setName("展开");
                    categories.add(bookCategory2);

                    BookCategory bookCategory3 = new BookCategory();
                    bookCategory3.setType(2);
                    bookCategory3.setName("隐藏");
                    allCategories.add(bookCategory3);

                    // Posts 4, so the short list is shown first.
                    selectCategoryList(2);
                    // The home data goes to the view only here. It is queued after code 4, so it
                    // arrives after the short category list.
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * Started by code 7. It runs the per-node requests on a new thread with blocking execute
     * calls, one after another in nodeIds order, then posts 2. It uses the client field that
     * fetchHomePage set.
     */
    private void loadNodeInfos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new object on each run, so the slots fill from 1 again.
                rankData = new HomePageData();
                for (int i = 0; i < nodeIds.size(); i++) {
                    Call call = client.newCall("http://b.zhuishushenqi.com/category/info?node=" + nodeIds.get(i));
                    try {
                        String result = call.execute().body().string();
                        JSONObject object = new JSONObject(result);
                        JSONObject jsonObject = object.getJSONObject("data");
                        String title = jsonObject.optString("title");
                        String id = jsonObject.getString("_id");
                        JSONArray books = jsonObject.optJSONArray("books");
                        List<BookBean> bookBeans = new ArrayList<>();
                        for (int j = 0; j < books.length(); j++) {
                            JSONObject book = books.getJSONObject(j);
                            BookBean bookbean = new BookBean();
                            bookbean.setId(book.optString("_id"));
                            bookbean.setTitle(book.optString("title"));
                            bookbean.setCategory(title);
                            bookbean.setAuthor(book.optString("author"));
                            bookbean.setShortIntro(book.optString("shortIntro"));
                            bookbean.setMajorCate(book.optString("majorCate"));
                            bookbean.setMinorCate(book.optString("minorCate"));
                            bookbean.setCover("http:" + book.optString("cover"));
                            String latelyFollower = book.optString("latelyFollower");
                            if (latelyFollower == null || latelyFollower.equals("")) {
                                latelyFollower = "308";
                            }
                            bookbean.setLatelyFollower(latelyFollower);
                            bookbean.setLastChapter(book.optString("lastChapter"));
                            bookBeans.add(bookbean);
                        }
                        // Slots fill the same way as on the home page. A fifth or later node is
                        // still fetched but not stored.
                        if (rankData.getTitle1() == null || rankData.getTitle1().equals("")) {
                            rankData.setTitle1(title);
                            rankData.setMoreId1(id);
                            rankData.setBooks1(bookBeans);
                        } else if (rankData.getTitle2() == null || rankData.getTitle2().equals("")) {
                            rankData.setTitle2(title);
                            rankData.setMoreId2(id);
                            rankData.setBooks2(bookBeans);
                        } else if (rankData.getTitle3() == null || rankData.getTitle3().equals("")) {
                            rankData.setTitle3(title);
                            rankData.setMoreId3(id);
                            rankData.setBooks3(bookBeans);
                        } else if (rankData.getMoreId4() == null || rankData.getMoreId4().equals("")) {
                            rankData.setTitle4(title);
                            rankData.setMoreId4(id);
                            rankData.setBooks4(bookBeans);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Posted once every node has been tried, even if all failed, so showRankData can
                // get a HomePageData with empty slots.
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    /**
     * Only posts a code. The chosen list is shown later on the handler's thread, and only if view
     * is not null then.
     */
    @Override
    public void selectCategoryList(int position) {
        if (position == 1) {
            handler.sendEmptyMessage(5);
        } else {
            handler.sendEmptyMessage(4);
        }
    }
}
