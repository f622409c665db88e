package com.talmedex.tingshushenqi;

import static com.talmedex.tingshushenqi.JobScreens.book;
import static com.talmedex.tingshushenqi.JobScreens.drag;
import static com.talmedex.tingshushenqi.JobScreens.home;
import static com.talmedex.tingshushenqi.JobScreens.list;
import static com.talmedex.tingshushenqi.JobScreens.next;
import static com.talmedex.tingshushenqi.JobScreens.row;
import static com.talmedex.tingshushenqi.JobScreens.started;
import static com.talmedex.tingshushenqi.JobScreens.tap;
import static com.talmedex.tingshushenqi.StandInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.CollectRecordBean;
import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.model.bean.NoticeBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.ui.activity.HistoryActivity;
import com.talmedex.tingshushenqi.ui.activity.MainActivity;
import com.talmedex.tingshushenqi.ui.activity.MessageCenterActivity;
import com.talmedex.tingshushenqi.ui.activity.MusicPlayerActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The subscribed shelf, the message center, the listening history and the round quick-play button
 * (J17, J19, J20, J7), from the running app over the records in its database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShelfJobsTest {
    /**
     * Fetched after each fresh install, so seeds and checks use the instance of that install.
     */
    private BookDatabase db;

    @Before
    public void newInstall() throws Exception {
        AppRun.newInstall();
        db = BookDatabase.getInstance();
    }

    @After
    public void stop() throws Exception {
        AppRun.stopAll();
    }

    /** A book of the stand-in listened to up to this chapter (index from 0) and position of its 3 s. */
    private void listened(String id, int chapter, int position, long time) throws Exception {
        String[] b = book(id);
        HistoryRecordBean r = new HistoryRecordBean();
        r.setBookId(id);
        r.setTitle(b[1]);
        r.setAuthor(b[2]);
        r.setShortIntro(b[11]);
        // Chapter ids use the 1-based number: chapter index 2 of bk08 gives "bk08-3".
        r.setChapterId(id + "-" + (chapter + 1));
        r.setChapterIndex(chapter);
        // Every seeded chapter lasts 3000 ms, so a position of 1500 is half of it. The history
        // page shows these positions as played percentages.
        r.setDuration(3000);
        r.setPosition(position);
        r.setUpdateTime(time);
        db.saveHistory(r);
    }

    private void subscribed(String id, long time) throws Exception {
        String[] b = book(id);
        CollectRecordBean r = new CollectRecordBean();
        r.setBookId(id);
        r.setTitle(b[1]);
        r.setAuthor(b[2]);
        r.setIntro(b[11]);
        // The collect time orders the shelf newest first, as the shelf test's row order relies on.
        r.setCollectTime(time);
        db.saveCollectRecord(r);
    }

    /** The player the last tap opened: the book handed to it and the chapter it starts at. */
    private static String player() {
        Intent intent = started();
        assertEquals(MusicPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The book reaches the player through its static field named book, read by reflection,
        // while the chapter comes in the chapterPos extra. A missing extra reads as -1. For bk08
        // at index 2 the result is "bk08@2".
        BookBean book = ReflectionHelpers.getStaticField(MusicPlayerActivity.class, "book");
        return book.getId() + "@" + intent.getIntExtra("chapterPos", -1);
    }

    @Test
    public void quickPlayResumesTheLastBookListenedTo() throws Exception {
        MainActivity main = home();
        tap(main.findViewById(R.id.iv_start));
        // With no history record, the start button shows its prompt toast and opens nothing.
        assertEquals("请先选择一本", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        listened("bk03", 1, 0, 1000);
        listened("bk08", 2, 0, 2000);
        // MainActivity is opened again after seeding, so it reads the two new history records.
        main = AppRun.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(main.findViewById(R.id.iv_round).isShown());
        tap(main.findViewById(R.id.iv_round));
        // bk08 has the later update time (2000 against 1000), so quick play resumes it at its
        // chapter index 2.
        assertEquals("bk08@2", player());
    }

    @Test
    public void theShelfOpensPlaysAndLosesASwipedAwayBook() throws Exception {
        subscribed("bk05", 1000);
        subscribed("bk11", 2000);
        listened("bk11", 2, 0, 3000);
        MainActivity main = home();
        tap(main.findViewById(R.id.main_rb_booking));
        AppRun.settle();
        RecyclerView shelf = list(main, R.id.collect_rv);
        assertTrue(AppRun.visibleTexts().containsAll(Arrays.asList(book("bk11")[1], book("bk05")[1])));

        tap(row(shelf, 0).findViewById(R.id.book_cover));
        // Row 0 is bk11, subscribed later. Its history record supplies chapter 2.
        assertEquals("bk11@2", player());
        tap(row(shelf, 1).findViewById(R.id.book_cover));
        // bk05 has no history record, so its cover starts the player at chapter 0.
        assertEquals("bk05@0", player());
        tap(row(shelf, 0).findViewById(R.id.book_name)); // the row beside its cover
        // Tapping the name opens the book page instead of the player.
        assertEquals("bk11", started().getStringExtra("extra_book_id"));

        drag(row(shelf, 0), 0.9f, 0.5f, -0.5f, 0); // swiped left, the row shows its delete button
        // A positive scrollX shows the row slid left far enough to reveal its delete button.
        assertTrue(row(shelf, 0).getScrollX() > 0);
        tap(row(shelf, 0).findViewById(R.id.book_del_btn));
        // The row goes away asynchronously; the wait ends once the adapter holds only bk05.
        await(() -> shelf.getAdapter().getItemCount() == 1);
        assertFalse(db.isCollected("bk11"));
        assertTrue(db.isCollected("bk05"));

        AppRun.network(-1);
        // With the network taken away, the cover tap shows the no-network toast and starts
        // nothing.
        tap(row(shelf, 0).findViewById(R.id.book_cover));
        assertEquals("无可用网络，请检查网络状态", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void anEmptyShelfLeadsToTheHomePage() throws Exception {
        MainActivity main = home();
        tap(main.findViewById(R.id.main_rb_booking));
        AppRun.settle();
        assertTrue(main.findViewById(R.id.collect_nodata_ll).isShown());
        tap(main.findViewById(R.id.collect_to_add));
        AppRun.settle();
        // The empty-shelf button switches the main pager to its first page, index 0.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_tb_vp)).getCurrentItem());
    }

    @Test
    public void messagesOpenTheirBookAndClear() throws Exception {
        String[] b = book("bk09");
        NoticeBean notice = new NoticeBean();
        notice.setBookId(b[0]);
        notice.setBookName(b[1]);
        notice.setIntro(b[11]);
        notice.setTime("2018-05-04 10:20");
        // The notice is stored before MainActivity opens, so the message center lists it.
        db.saveNotice(notice);
        MainActivity main = home();
        tap(main.findViewById(R.id.main_rb_booking));
        tap(main.findViewById(R.id.booking_message_btn));
        MessageCenterActivity messages = next(MessageCenterActivity.class);
        assertTrue(AppRun.visibleTexts().containsAll(Arrays.asList(b[1], "2018-05-04 10:20")));
        RecyclerView cards = list(messages, R.id.message_rv);
        tap(row(cards, 0));
        // A card opens the book page for its notice's book id.
        assertEquals("bk09", started().getStringExtra("extra_book_id"));

        tap(messages.findViewById(R.id.message_clean_all));
        // Clearing empties both the list, at once, and the stored notices.
        assertEquals(0, cards.getAdapter().getItemCount());
        assertTrue(db.getNotices().isEmpty());
        messages.finish();
        tap(main.findViewById(R.id.booking_message_btn));
        // Reopening the message center shows its no-record view, read from the now empty store.
        assertTrue(next(MessageCenterActivity.class).findViewById(R.id.message_no_record).isShown());
    }

    @Test
    public void historyResumesABookDeletesOneAndClears() throws Exception {
        listened("bk03", 1, 1500, 1000);
        listened("bk08", 2, 1000, 2000);
        MainActivity main = home();
        tap(main.findViewById(R.id.hot_page_history_btn));
        HistoryActivity history = next(HistoryActivity.class);
        RecyclerView rows = list(history, R.id.history_rv);
        // Percentages are position over the 3000 ms duration: 1500 gives 50% for bk03, and 1000
        // gives 33% for bk08.
        assertTrue(AppRun.visibleTexts().containsAll(Arrays.asList(book("bk08")[1], "已播：33%", book("bk03")[1], "已播：50%")));
        // bk08's later update time puts it above bk03.
        assertTrue(AppRun.visibleTexts().indexOf(book("bk08")[1]) < AppRun.visibleTexts().indexOf(book("bk03")[1]));
        tap(row(rows, 1));
        // Row 1 is bk03, resumed at its saved chapter index 1.
        assertEquals("bk03@1", player());

        // Deleting row 1 removes bk03 from the list and, as the assert below checks, from the
        // store.
        tap(row(rows, 1).findViewById(R.id.book_del_btn));
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertNull(db.getHistoryRecord("bk03"));
        AppRun.network(-1);
        tap(row(rows, 0));
        assertEquals("无可用网络，请检查网络状态", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        // Clear-all empties the list, shows the no-data view and leaves no history records.
        tap(history.findViewById(R.id.history_clean_all));
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(history.findViewById(R.id.history_nodata_ll).isShown());
        assertTrue(db.getHistoryRecords().isEmpty());
    }
}
