/*
 * Drives the book detail screen end to end under Robolectric: each test starts from
 * AppRun.newInstall, opens the page by id or by a BookBean through the activity's start methods,
 * then clicks views and checks the chapter adapter, toasts and started intents. The titles()
 * helper turns the playlist adapter's ChapterBean items into their titles, so that a page can be
 * compared with range(), which builds the expected 第n集 labels counting up or down. Asynchronous
 * loads are awaited with await, timed UI work such as smooth scrolls is run with AppRun.pass, and
 * AppRun.stopAll runs after every test.
 */
package com.talmedex.tingshushenqi.ui;

import static com.talmedex.tingshushenqi.StandInServer.await;
import static com.talmedex.tingshushenqi.JobScreens.click;
import static com.talmedex.tingshushenqi.JobScreens.list;
import static com.talmedex.tingshushenqi.JobScreens.next;
import static com.talmedex.tingshushenqi.JobScreens.pull;
import static com.talmedex.tingshushenqi.JobScreens.started;
import static com.talmedex.tingshushenqi.JobScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talmedex.tingshushenqi.AppRun;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.PlayerCommand;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.model.store.UserManager;
import com.talmedex.tingshushenqi.ui.activity.BookDetailActivity;
import com.talmedex.tingshushenqi.ui.activity.LoginActivity;
import com.talmedex.tingshushenqi.ui.activity.MusicPlayerActivity;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The book detail page as its callers open it (J21), its chapter list (J22) and what its buttons
 * play (J23), the intro tab with related books (J26) and the subscribe button (J18).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BookDetailJobsTest {
    /**
     * Used as the context for every start call, and its shadow supplies the activities started
     * outside a given screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppRun.newInstall();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.stopAll();
    }

    @Test
    public void openedByIdTheDetailShowsTheFetchedBookAndItsChapters() throws Exception {
        // Opened by id, so name, anchor, listener count, category and the first page of chapters
        // all come from the fetch; await covers the delay before the name shows.
        BookDetailActivity a = detail("bk01");
        await(() -> AppRun.visibleTexts().contains("星河剑歌"));
        assertTrue(AppRun.visibleTexts().containsAll(Arrays.asList("主播:林远舟", "52310万人在听", "东方玄幻", "订阅",
                "播放列表", "详情介绍", "书评", "全部播放")));
        // This book has five chapters, so one page of twenty holds them all.
        assertEquals(Arrays.asList("第1集", "第2集", "第3集", "第4集", "第5集"), titles(a));
        BookBean bean = new BookBean();
        bean.setId("bk02");
        BookDetailActivity.startByBean(app, bean, false); // not from the player: fetched by its id
        // The bean carries only an id, so the name can only appear once the fetch for bk02 has
        // answered.
        BookDetailActivity b = next(BookDetailActivity.class);
        await(() -> "青云问道".equals(text(b, R.id.bookdetail_name)));
    }

    @Test
    public void thePlayerMenuOpensTheDetailOfItsBookWithTheBookItHolds() throws Exception {
        // Signed in first, so the player's menu is reached without being sent to sign in.
        UserManager.getInstance().setLogin(true);
        BookBean book = new BookBean();
        book.setId("bk02");
        book.setTitle("青云问道");
        book.setAuthor("苏慕白");
        MusicPlayerActivity.start(app, book, null, 0, false, null);
        MusicPlayerActivity p = next(MusicPlayerActivity.class);
        click(p.findViewById(R.id.play_menu_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.menu_bookdetail));
        // The menu item starts the detail page from the player activity, so the intent is read
        // from the player's shadow, not the application's.
        Intent byBean = shadowOf(p).getNextStartedActivity();
        assertTrue(byBean.getBooleanExtra("extra_back_play", false));
        BookDetailActivity a = AppRun.open(BookDetailActivity.class, byBean);
        // Title and anchor show at once from the bean in the intent; only the chapter list has to
        // be awaited.
        assertTrue(AppRun.visibleTexts().containsAll(Arrays.asList("青云问道", "主播:苏慕白")));
        await(() -> titles(a).size() == 4);
    }

    @Test
    public void openedByBeanFromThePlayerOfflineItListsTheCachedChaptersTwentyAPageInEitherOrder() throws Exception {
        // Forty-five saved chapters give pages 1～20, 21～40 and a short last page 41～45, with each
        // chapter index one less than the number in its title.
        for (int i = 1; i <= 45; i++) {
            ChapterBean c = new ChapterBean();
            c.setBookId("bk99");
            c.setChapterId("bk99-" + i);
            c.setTitle("第" + i + "集");
            c.setBookName("缓存之书");
            c.setIndex(i - 1);
            c.setDownloaded(true);
            c.setPosition(i == 1 ? 60000 : 0); // the first played a minute, its duration not stored
            BookDatabase.getInstance().saveChapter(c);
        }
        AppRun.network(-1);
        BookBean book = new BookBean();
        book.setId("bk99");
        book.setTitle("缓存之书");
        book.setAuthor("甲,乙");
        book.setCategory("东方玄幻");
        BookDetailActivity.startByBean(app, book, true);
        BookDetailActivity a = next(BookDetailActivity.class);
        // The author field holds two names separated by a comma, and the shown title gains the
        // (多主播剧) suffix for it.
        assertTrue(AppRun.visibleTexts().contains("缓存之书(多主播剧)"));
        // With a network type of -1 set before opening, as the test's name has it offline, only
        // the saved chapters can fill the list, twenty at first.
        assertEquals(range(1, 20), titles(a));

        click(a.findViewById(R.id.bookdetail_select_btn));
        // The label is looked up right after the selector opens, and the other two labels are
        // checked before it is clicked.
        View label = AppRun.findByText("41～45");
        assertTrue(AppRun.visibleTexts().containsAll(Arrays.asList("1～20", "21～40")));
        click(label);
        assertEquals(range(41, 45), titles(a));

        assertEquals(R.drawable.ic_bookdetail_flashback, orderIcon(a)); // the list opens ascending
        click(a.findViewById(R.id.bookdetail_order_btn)); // descending: the last page, the short tail joined to it
        // Descending shows the last twenty-five in reverse, 45 down to 21: the last page of five
        // joined to the twenty before it.
        assertEquals(range(45, 21), titles(a));
        assertEquals(R.drawable.ic_positive_sequence, orderIcon(a));
        click(a.findViewById(R.id.bookdetail_order_btn));
        assertEquals(range(1, 20), titles(a));
        assertEquals(R.drawable.ic_bookdetail_flashback, orderIcon(a));

        // Each stop at the end of the list appends the next page: 1～20 becomes 1～40, then 1～45,
        // and a third stop finds nothing left and only shows the end toast.
        RecyclerView rows = rows(a);
        scrollToEnd(rows);
        assertEquals(range(1, 40), titles(a));
        scrollToEnd(rows);
        assertEquals(range(1, 45), titles(a));
        scrollToEnd(rows);
        assertEquals("已经到末尾了", ShadowToast.getTextOfLatestToast());

        click(a.findViewById(R.id.bookdetail_select_btn));
        click(AppRun.findByText("21～40"));
        // Starting from page 21～40, a pull adds 1～20 above it, giving 1～40; a second pull has no
        // earlier page and only shows the top toast.
        pull(rows); // the page before comes on top
        assertEquals(range(1, 40), titles(a));
        pull(rows);
        assertEquals("到顶部了", ShadowToast.getTextOfLatestToast());

        // opened from the player, a row makes the player jump there and closes the page
        List<PlayerCommand> posted = new ArrayList<>();
        // Subscribed just before the click and disposed right after, so only the commands the row
        // posts are collected.
        Disposable watch = RxBus.getInstance().observe(PlayerCommand.class).subscribe(posted::add);
        click(row(a, 2));
        watch.dispose();
        // Row position 2 of the list 1～40 is 第3集, whose saved index is 2, so the command carries
        // chapter index 2.
        assertEquals(1, posted.get(0).getCommand());
        assertEquals(2, posted.get(0).getChapterIndex());
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineTheChapterTabOffersAReloadThatLoadsTheChaptersOnceBackOnline() throws Exception {
        AppRun.network(-1);
        BookDetailActivity a = bk02ByBean("东方玄幻");
        ArrayList<View> retry = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT gathers the views under the refresh area whose text holds the retry
        // words; exactly one must be there.
        a.findViewById(R.id.bookdetail_refresh).findViewsWithText(retry, "加载失败，点击重试", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, retry.size());
        AppRun.network(ConnectivityManager.TYPE_WIFI);
        // The network is restored before the tap, so the retry can fetch bk02's four chapters.
        click(retry.get(0));
        await(() -> titles(a).size() == 4);
    }

    @Test
    public void playAllStartsAtTheFirstChapterOrContinuesTheLastListenedAndARowOpensThePlayerThere() throws Exception {
        BookDetailActivity a = detail("bk02");
        await(() -> titles(a).size() == 4);
        assertEquals("全部播放", text(a, R.id.bookdetail_play_all_tv));
        click(a.findViewById(R.id.bookdetail_play_all));
        // With no listening history the play-all button starts the player at chapter position 0.
        assertEquals(0, player().getIntExtra("chapterPos", -1));

        HistoryRecordBean history = new HistoryRecordBean();
        history.setBookId("bk02");
        history.setChapterId("bk02-3");
        history.setChapterIndex(2);
        history.setUpdateTime(System.currentTimeMillis());
        // A history record for chapter index 2 is saved, and the page is closed and reopened so
        // that it reads the record when it loads.
        BookDatabase.getInstance().saveHistory(history);
        a.finish();
        BookDetailActivity b = detail("bk02");
        await(() -> "继续播放".equals(text(b, R.id.bookdetail_play_all_tv)));
        // The record turns the button into continue-playing and shows the book name with the
        // chapter's title, 第3集.
        assertTrue(AppRun.visibleTexts().contains("青云问道 第3集"));
        click(b.findViewById(R.id.bookdetail_play_all));
        assertEquals(2, player().getIntExtra("chapterPos", -1));

        // A row opens the player at its own adapter position: row 3 gives chapterPos 3, whose
        // title is 第4集.
        click(row(b, 3));
        Intent opened = player();
        assertEquals(3, opened.getIntExtra("chapterPos", -1));
        MusicPlayerActivity p = AppRun.open(MusicPlayerActivity.class, opened);
        assertEquals("第4集", text(p, R.id.play_title_tv));
    }

    @Test
    public void theIntroTabShowsTheIntroAndRelatedBooksOfTheCategoryAndOpensOne() throws Exception {
        BookDetailActivity a = detail("bk03");
        await(() -> titles(a).size() == 4);
        click(AppRun.findByText("详情介绍"));
        // Half a second lets the tab switch settle before the intro texts are checked.
        AppRun.pass(500);
        assertTrue(AppRun.visibleTexts().contains("龙渊之下封着旧神，一名铁匠之子意外唤醒了它。"));
        assertTrue(AppRun.visibleTexts().contains("林远舟，玄幻作者"));
        RecyclerView related = a.findViewById(R.id.bookdetail_recom_rv);
        await(() -> related.getAdapter().getItemCount() == 1);
        // The one related book of bk03's category is read straight from the adapter's first item.
        assertEquals("雪原守夜人", ((BookBean) ((BaseRecyclerAdapter<?>) related.getAdapter()).getItem(0)).getTitle());
        click(related.findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Opening a related book starts a new detail page by id and finishes the current one.
        assertEquals("bk04", next.getStringExtra("extra_book_id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theIntroTabSaysSoWhenTheCategoryHasNoOtherBooks() throws Exception {
        // A category with no books, opened by bean as from the player, so the related list comes
        // back empty.
        bk02ByBean("无此分类");
        click(AppRun.findByText("详情介绍"));
        await(() -> AppRun.findByText("暂无推荐") != null); // below the intro, out of the screen's view
    }

    @Test
    public void subscribingAsksForSignInThenAddsAndRemovesTheBook() throws Exception {
        BookDetailActivity a = detail("bk05");
        await(() -> AppRun.visibleTexts().contains("江城小饭馆"));
        click(a.findViewById(R.id.bookdetail_booking_btn));
        // Not signed in, the subscribe button shows the toast, starts the login screen and saves
        // nothing.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(BookDatabase.getInstance().isCollected("bk05"));

        UserManager.getInstance().setLogin(true);
        click(a.findViewById(R.id.bookdetail_booking_btn));
        // Signed in, one tap stores the book as collected and the label flips to cancel; a second
        // tap removes it again.
        assertEquals("取消订阅", text(a, R.id.bookdetail_booking_tv));
        assertEquals("江城小饭馆", BookDatabase.getInstance().getCollectRecords().get(0).getTitle());
        click(a.findViewById(R.id.bookdetail_booking_btn));
        assertEquals("订阅", text(a, R.id.bookdetail_booking_tv));
        assertFalse(BookDatabase.getInstance().isCollected("bk05"));

        // the player's button, the same record
        BookBean book = new BookBean();
        book.setId("bk05");
        // The player reads the same collected record: bk05 was removed above, so its button first
        // offers to subscribe.
        MusicPlayerActivity.start(app, book, null, 0, false, null);
        MusicPlayerActivity p = next(MusicPlayerActivity.class);
        assertEquals("免费订阅", text(p, R.id.player_booking_tv));
        click(p.findViewById(R.id.player_booking_btn));
        assertEquals("取消订阅", text(p, R.id.player_booking_tv));
        assertTrue(BookDatabase.getInstance().isCollected("bk05"));
    }

    // ---- helpers ----

    private BookDetailActivity detail(String id) throws Exception {
        // Opening by id means the page must fetch everything; next returns the detail activity
        // that was started.
        BookDetailActivity.startById(app, id);
        return next(BookDetailActivity.class);
    }

    private BookDetailActivity bk02ByBean(String category) throws Exception {
        BookBean book = new BookBean();
        book.setId("bk02");
        book.setTitle("青云问道");
        book.setAuthor("苏慕白");
        book.setCategory(category);
        // Passing true marks the page as opened from the player, which changes what a chapter row
        // does.
        BookDetailActivity.startByBean(app, book, true); // as the player opens it
        return next(BookDetailActivity.class);
    }

    private Intent player() {
        // Takes the latest started intent and fails unless it targets the player, so callers can
        // read its chapterPos directly.
        Intent i = started();
        assertEquals(MusicPlayerActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    private static RecyclerView rows(BookDetailActivity a) {
        return list(a, R.id.bookdetail_playlist_rv);
    }

    private static View row(BookDetailActivity a, int position) {
        // The row must be laid out; findViewHolderForAdapterPosition gives null for a position
        // that has no view.
        return rows(a).findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(BookDetailActivity a) {
        List<String> list = new ArrayList<>();
        // Every item must be a ChapterBean; the titles keep the adapter's order.
        for (Object c : ((BaseRecyclerAdapter<?>) rows(a).getAdapter()).getItems()) {
            list.add(((ChapterBean) c).getTitle());
        }
        return list;
    }

    private static int orderIcon(BookDetailActivity a) {
        // Compares resource ids, since the order button's icon is its background drawable and the
        // shadow records which resource it was made from.
        return shadowOf(a.findViewById(R.id.bookdetail_order_iv).getBackground()).getCreatedFromResId();
    }

    private static List<String> range(int from, int to) {
        List<String> list = new ArrayList<>();
        // The direction is chosen from the ends: range(1, 3) gives 第1集, 第2集, 第3集, while range(45,
        // 21) counts down by one and gives 25 titles from 第45集 to 第21集.
        for (int i = from; from <= to ? i <= to : i >= to; i += from <= to ? 1 : -1) {
            list.add("第" + i + "集");
        }
        return list;
    }

    /** Scrolls the list to its end and lets it stop there (a stop at the end asks for more). */
    private static void scrollToEnd(RecyclerView rv) {
        // Targets the last adapter position; two seconds of pass let the smooth scroll finish and
        // the list stop.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        AppRun.pass(2000);
    }
}
