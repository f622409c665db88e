/*
 * Drives each presenter against StandInServer as its screen would, and checks what the presenter
 * reports back to its view. The view is a dynamic proxy built by view(), which records the
 * arguments of each view method in the shared calls map under the method's name. A test calls a
 * presenter method, awaits until a given name appears in the map, then reads the arguments with
 * arg(). An entry that is already present satisfies a wait at once, so each await in a test waits
 * on a name not yet recorded in that test.
 */
package com.talmedex.tingshushenqi.presenter;

import static com.talmedex.tingshushenqi.StandInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talmedex.tingshushenqi.AppRun;
import com.talmedex.tingshushenqi.StandInServer;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.model.bean.ReviewBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.model.store.UserManager;
import com.talmedex.tingshushenqi.presenter.contract.BookDetailContract;
import com.talmedex.tingshushenqi.presenter.contract.ReviewListContract;
import com.talmedex.tingshushenqi.presenter.contract.BookSearchContract;
import com.talmedex.tingshushenqi.presenter.contract.ChapterContract;
import com.talmedex.tingshushenqi.presenter.contract.LoginContract;
import com.talmedex.tingshushenqi.presenter.contract.PlayerContract;
import com.talmedex.tingshushenqi.presenter.contract.ReviewSubmitContract;
import com.talmedex.tingshushenqi.presenter.contract.SearchContract;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Each screen's presenter against the stand-in server, as the screen calls it. */
@RunWith(RobolectricTestRunner.class)
public class PresenterJobsTest {
    /** The last arguments of each view call (lists copied, since presenters keep refilling theirs). */
    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();

    @Before
    public void standIn() throws Exception {
        // This runs before every test because aStoppedServerShowsTheError stops the server; that
        // test also restarts it in its own finally block.
        StandInServer.ensureRunning();
    }

    @Test
    public void keywordSearchGivesOnlyMatchingBooksAndTheNextPageStartsAfterThem() throws Exception {
        SearchPresenter presenter = new SearchPresenter();
        presenter.attachView(view(SearchContract.SearchResultView.class));
        // The first page arrives through showBooksPage; its second argument is checked to be 1,
        // which is the page the test then passes to loadBooksPage.
        presenter.searchBooks("沈砚");
        await(() -> calls.containsKey("showBooksPage"));
        List<BookBean> books = arg("showBooksPage", 0);
        assertEquals(2, books.size());
        for (BookBean b : books) {
            // Only books whose author equals the keyword are expected, and there must be exactly
            // two.
            assertEquals("沈砚", b.getAuthor());
        }
        assertEquals(1, (int) arg("showBooksPage", 1));

        // The following page is reported through showBooks, not showBooksPage, so this wait is not
        // already satisfied by the first page's entry.
        presenter.loadBooksPage("沈砚", 1);
        await(() -> calls.containsKey("showBooks"));
        assertEquals(2, ((List<?>) arg("showBooks", 0)).size());

        // A keyword that matches nothing must end in showEmpty.
        presenter.searchBooks("没有这本书");
        await(() -> calls.containsKey("showEmpty"));
    }

    @Test
    public void categoryListsItsBooks() throws Exception {
        BookSearchPresenter presenter = new BookSearchPresenter();
        presenter.attachView(view(BookSearchContract.View.class));
        presenter.searchBooks("悬疑");
        await(() -> calls.containsKey("showBooksByPage"));
        List<BookBean> books = arg("showBooksByPage", 0);
        assertEquals(3, books.size());
        assertEquals("老宅回声", books.get(2).getTitle()); // bk08-bk10, the stand-in's 悬疑 books
    }

    @Test
    public void bookDetailShowsTheBook() throws Exception {
        BookDetailPresenter presenter = new BookDetailPresenter();
        presenter.attachView(view(BookDetailContract.View.class));
        presenter.fetchDetail("bk08");
        await(() -> calls.containsKey("showDetail"));
        BookBean book = arg("showDetail", 0);
        assertEquals("雾港谜案", book.getTitle());
        assertEquals("沈砚", book.getAuthor());
        assertEquals("http://statics.zhuishushenqi.com/cover/bk08.png", book.getCover());

        presenter.fetchDetail("bk404"); // a book the server no longer has
        await(() -> calls.containsKey("showError"));
    }

    @Test
    public void chapterListComesThroughTheBooksSource() throws Exception {
        ChapterListPresenter presenter = new ChapterListPresenter();
        presenter.attachView(view(ChapterContract.View.class));
        // fetchChapters takes the book id and its title. The index counts from 0, so the fifth
        // chapter, 第1集 being the first, has index 4.
        presenter.fetchChapters("bk01", "星河剑歌");
        await(() -> calls.containsKey("showChapters"));
        List<ChapterBean> chapters = arg("showChapters", 0);
        assertEquals(5, chapters.size());
        assertEquals("第1集", chapters.get(0).getTitle());
        assertEquals(4, chapters.get(4).getIndex());
        assertFalse((Boolean) arg("showChapters", 1));
    }

    @Test
    public void thePlayerOfflineListsTheCachedChapters() throws Exception {
        // Three chapters of a book the server never serves are saved first, with indexes 0 to 2.
        for (int i = 1; i <= 3; i++) {
            ChapterBean c = new ChapterBean();
            c.setBookId("bk97");
            c.setChapterId("bk97-" + i);
            c.setTitle("第" + i + "集");
            c.setIndex(i - 1);
            BookDatabase.getInstance().saveChapter(c);
        }
        // AppRun.network(-1) puts the app offline. No await follows, so the presenter must call
        // showChapters with the three saved chapters before fetchChapters returns, and it must
        // never call showMessage.
        AppRun.network(-1);
        PlayerPresenter presenter = new PlayerPresenter();
        presenter.attachView(view(PlayerContract.View.class));
        presenter.fetchChapters("bk97", "缓存之书");
        assertFalse(calls.containsKey("showMessage"));
        assertEquals(3, ((List<?>) arg("showChapters", 0)).size());
    }

    @Test
    public void reviewsOfABookNewestFirst() throws Exception {
        ReviewListPresenter presenter = new ReviewListPresenter();
        presenter.attachView(view(ReviewListContract.View.class));
        presenter.fetchReviews("bk08");
        await(() -> calls.containsKey("showReviews"));
        List<ReviewBean> reviews = arg("showReviews", 0);
        // Newest first is checked only through the first entry's nickname and date.
        assertEquals(2, reviews.size());
        assertEquals("通勤路上", reviews.get(0).getNickname());
        assertEquals("2018-01-12", reviews.get(0).getCreated());
    }

    @Test
    public void smsCodeSignsInAndAWrongCodeIsRefused() throws Exception {
        LoginPresenter presenter = new LoginPresenter();
        presenter.attachView(view(LoginContract.LoginView.class));
        // smsCode gives the code the server expects for this number. The wrong code is whichever
        // of 000000 and 000001 differs from it: a code of 000000 yields 000001, and any other code
        // yields 000000. The first login therefore always carries a wrong code.
        String code = StandInServer.smsCode("13900000001");

        presenter.login(login("13900000001", code.equals("000000") ? "000001" : "000000"));
        // A refused login only shows a toast, so this wait watches ShadowToast instead of the
        // calls map.
        await(() -> "登录失败：验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(calls.containsKey("onLoginSuccess"));

        presenter.login(login("13900000001", code));
        await(() -> calls.containsKey("onLoginSuccess"));
        // A successful login must leave a non-empty token in UserManager.
        assertTrue(UserManager.getInstance().getToken().length() > 0);
    }

    @Test
    public void aPostedReviewIsReadBack() throws Exception {
        LoginPresenter login = new LoginPresenter();
        login.attachView(view(LoginContract.LoginView.class));
        // The review is posted after signing in with this number, and the nickname asserted below
        // belongs to it.
        login.login(login("13900000002", StandInServer.smsCode("13900000002")));
        await(() -> calls.containsKey("onLoginSuccess"));

        // System.nanoTime makes the text differ from run to run, so the newest review matches only
        // if this post was stored.
        String content = "运河上的故事讲得真好 " + System.nanoTime();
        ReviewSubmitPresenter submit = new ReviewSubmitPresenter();
        submit.attachView(view(ReviewSubmitContract.View.class));
        submit.submitReview("bk13", 4, content);
        await(() -> calls.containsKey("showSuccess"));

        ReviewListPresenter list = new ReviewListPresenter();
        list.attachView(view(ReviewListContract.View.class));
        list.fetchReviews("bk13");
        await(() -> calls.containsKey("showReviews"));
        ReviewBean newest = this.<List<ReviewBean>>arg("showReviews", 0).get(0);
        assertEquals(content, newest.getContent());
        assertEquals(4, newest.getRating());
        assertEquals("听友0002", newest.getNickname());
    }

    @Test
    public void aStoppedServerShowsTheError() throws Exception {
        // With the server stopped, fetchDetail must end in showError and never in showDetail. The
        // finally block restarts the server even when an assertion fails, so later tests still
        // have it.
        StandInServer.stop();
        try {
            BookDetailPresenter presenter = new BookDetailPresenter();
            presenter.attachView(view(BookDetailContract.View.class));
            presenter.fetchDetail("bk08");
            await(() -> calls.containsKey("showError"));
            assertFalse(calls.containsKey("showDetail"));
        } finally {
            StandInServer.ensureRunning();
        }
    }

    /**
     * Builds the field map that LoginPresenter.login takes; only mobile and smsCode vary between
     * calls.
     */
    private static Map<String, String> login(String mobile, String code) {
        Map<String, String> m = new HashMap<>();
        m.put("platform_code", "mobile");
        m.put("mobile", mobile);
        m.put("smsCode", code);
        m.put("promoterId", "YOUR_PROMOTER_ID");
        m.put("channel", "com.talmedex.tingshushenqi");
        m.put("channelName", "suishenting");
        m.put("packageName", "com.talmedex.tingshushenqi");
        return m;
    }

    private <V> V view(Class<V> type) {
        // Object methods are answered by the proxy itself: equals by identity, hashCode by
        // identity hash, and toString by the interface name. Every other call records its
        // arguments and returns null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            // args is null for a method without parameters, so an empty array is stored for it
            // instead.
            Object[] copy = args == null ? new Object[0] : args.clone();
            for (int i = 0; i < copy.length; i++) {
                if (copy[i] instanceof List) {
                    copy[i] = new ArrayList<>((List<?>) copy[i]);
                }
            }
            calls.put(method.getName(), copy);
            return null;
        }));
    }

    @SuppressWarnings("unchecked")
    private <T> T arg(String method, int index) {
        return (T) calls.get(method)[index];
    }
}
