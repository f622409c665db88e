/*
 * Exercises BookDatabase's save, query and delete methods table by table: history, subscriptions,
 * search records, download tasks and records, cached books, likes, ratings and chapters. Each test
 * starts after StoreReset.dropAll() and a fresh BookDatabase.getInstance(). Some tests call the
 * same pair mid-test to reopen the store; their asserts then show that rows were stored, not just
 * kept in memory. Saving a row whose key already exists is expected to replace it. List queries
 * are expected to return newest first, or by chapter index for chapters. Small builders set only
 * the fields a test depends on.
 */
package com.talmedex.tingshushenqi.model.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.model.bean.CollectRecordBean;
import com.talmedex.tingshushenqi.model.bean.DownloadRecordBean;
import com.talmedex.tingshushenqi.model.bean.DownloadTask;
import com.talmedex.tingshushenqi.model.bean.EvaluateRecordBean;
import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.model.bean.LikeRecordBean;
import com.talmedex.tingshushenqi.model.bean.SearchRecordBean;
import com.talmedex.tingshushenqi.model.gen.SchemaDaoMaster;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The app's tables through BookDatabase, on the database that DatabaseManager opens. */
@RunWith(RobolectricTestRunner.class)
public class BookDatabaseTest {

    /**
     * Replaced whenever a test reopens the store, so each assert uses the current instance.
     */
    private BookDatabase db;

    @Before
    public void setUp() throws Exception {
        StoreReset.dropAll();
        db = BookDatabase.getInstance();
    }

    @Test
    public void historyKeepsOneRowPerBookNewestFirst() {
        // Three saves for two books: the third replaces book a's row with chapter 5 and time 300.
        db.saveHistory(history("a", 1, 100));
        db.saveHistory(history("b", 1, 200));
        db.saveHistory(history("a", 5, 300));

        // a comes first because its newest time, 300, beats b's 200.
        assertEquals(ids(db.getHistoryRecords()), list("a", "b"));
        assertEquals(5, db.getHistoryRecord("a").getChapterIndex());

        // Deleting by book id leaves b's row untouched.
        db.deleteHistoryRecord("a");
        assertNull(db.getHistoryRecord("a"));
        assertEquals(ids(db.getHistoryRecords()), list("b"));

        db.deleteAllHistoryRecords();
        assertTrue(db.getHistoryRecords().isEmpty());
    }

    @Test
    public void subscriptionIsSavedOnceAndDeleted() {
        db.saveCollectRecord(collect("a", "Old title"));
        // isCollected answers by book id and is true only for a saved one.
        assertTrue(db.isCollected("a"));
        assertFalse(db.isCollected("b"));

        // A second subscription of the same book updates its row.
        db.saveCollectRecord(collect("a", "New title"));
        List<CollectRecordBean> records = db.getCollectRecords();
        assertEquals(1, records.size());
        // The second save's title replaces the first.
        assertEquals("New title", records.get(0).getTitle());

        db.deleteCollectRecord("a");
        assertFalse(db.isCollected("a"));
    }

    @Test
    public void searchRecordsKeepOneRowPerTextNewestFirst() {
        db.saveSearchRecord(search("river", 1));
        db.saveSearchRecord(search("mountain", 2));
        db.saveSearchRecord(search("river", 3));
        // river is saved twice and the blank text once. The list must hold river and then
        // mountain, so the repeat is merged under its newest time 3 and the blank entry is not
        // kept.
        db.saveSearchRecord(search("", 4));

        List<String> texts = new ArrayList<>();
        for (SearchRecordBean r : db.getSearchRecords()) {
            texts.add(r.getSearchContent());
        }
        assertEquals(list("river", "mountain"), texts);

        db.deleteAllSearchRecords();
        assertTrue(db.getSearchRecords().isEmpty());
    }

    @Test
    public void downloadTasksRecordsAndBooksAreStored() {
        DownloadTask first = task("c1", 0);
        db.saveDownloadTask(first);
        db.saveDownloadTask(task("c2", 1));
        first.setStatus(3);
        first.setProgress(512);
        first.setFileSize(2048);
        // Saving the same object again after changing it must update the c1 row, not add a third
        // task.
        db.saveDownloadTask(first);

        List<DownloadTask> tasks = db.getDownloadTasks();
        assertEquals(2, tasks.size());
        // byId finds the task by id, so this assert does not rely on the list's order.
        DownloadTask stored = byId(tasks, "c1");
        assertEquals(3, stored.getStatus());
        assertEquals(512, stored.getProgress());
        assertEquals(2048, stored.getFileSize());

        // removeTask takes the stored object and leaves c2.
        db.removeTask(stored);
        assertEquals(1, db.getDownloadTasks().size());
        db.deleteAllDownloadTasks();
        assertTrue(db.getDownloadTasks().isEmpty());

        DownloadRecordBean record = new DownloadRecordBean();
        record.setBookId("a");
        record.setTitle("Book a");
        db.saveDownloadRecord(record);
        assertEquals("Book a", db.getDownloadRecords().get(0).getTitle());
        // Download records are deleted by the book id they were saved with.
        db.deleteDownloadRecord("a");
        assertTrue(db.getDownloadRecords().isEmpty());

        BookBean book = new BookBean();
        book.setId("a");
        book.setTitle("Book a");
        db.saveBook(book);
        assertEquals("Book a", db.getBook("a").getTitle());
        // Cached books are looked up by id, and getBook gives null once the book is deleted.
        db.deleteBook("a");
        assertNull(db.getBook("a"));
    }

    @Test
    public void likesAreKeptPerUserAndRatingsPerBook() {
        LikeRecordBean like = new LikeRecordBean();
        like.setToken("token-1");
        like.setReviewId("r1");
        db.saveLike(like);
        assertTrue(db.isLiked("token-1", "r1"));
        assertFalse(db.isLiked("token-2", "r1"));
        // A like belongs to both the token and the review id; changing either one finds nothing.
        assertFalse(db.isLiked("token-1", "r2"));

        EvaluateRecordBean rating = new EvaluateRecordBean();
        rating.setBookId("a");
        db.saveEvaluateRecord(rating);
        // Saving a rating for the same book twice must not fail; isEvaluated only reports that one
        // exists.
        db.saveEvaluateRecord(rating);
        assertTrue(db.isEvaluated("a"));
        assertFalse(db.isEvaluated("b"));
    }

    @Test
    public void likesRatingsAndDownloadTasksOutliveASchemaUpgrade() throws Exception {
        LikeRecordBean like = new LikeRecordBean();
        like.setToken("token-1");
        like.setReviewId("r1");
        db.saveLike(like);
        EvaluateRecordBean rating = new EvaluateRecordBean();
        rating.setBookId("a");
        db.saveEvaluateRecord(rating);
        db.saveDownloadTask(task("c1", 0));
        // the last version's file: the app's update opens it with the next one
        DatabaseManager.getInstance().getDatabase().setVersion(SchemaDaoMaster.SCHEMA_VERSION - 1);
        // Reopens after the version change; the asserts below check that likes, ratings and
        // download tasks came through the upgrade.
        StoreReset.dropAll();
        db = BookDatabase.getInstance();
        assertTrue(db.isLiked("token-1", "r1"));
        assertTrue(db.isEvaluated("a"));
        assertEquals("c1", db.getDownloadTasks().get(0).getTaskId());
    }

    @Test
    public void chaptersOfABookComeInOrderAndAreDeletedByBook() throws Exception {
        // Chapters are saved out of order, so the list below shows getChapters sorts by index, not
        // by insertion order.
        db.saveChapter(chapter("a", "a2", 2, 30));
        db.saveChapter(chapter("a", "a0", 0, 10));
        db.saveChapter(chapter("a", "a1", 1, 20));
        db.saveChapter(chapter("b", "b0", 0, 40));

        List<String> ids = new ArrayList<>();
        for (ChapterBean c : db.getChapters("a")) {
            ids.add(c.getChapterId());
        }
        assertEquals(list("a0", "a1", "a2"), ids);
        // getLastReadChapter takes the largest update time over all books: b0 at 40 beats a2 at
        // 30.
        assertEquals("b0", db.getLastReadChapter().getChapterId());

        ChapterBean played = db.getChapter("a1");
        played.setPosition(4200);
        played.setFinished(true);
        db.updateChapter(played);
        // Reopening the store checks that updateChapter wrote position 4200 and the finished flag.
        StoreReset.dropAll();
        db = BookDatabase.getInstance();
        assertEquals(4200, db.getChapter("a1").getPosition());
        assertTrue(db.getChapter("a1").isFinished());

        // deleteChapters removes only book a's chapters; b keeps its one.
        db.deleteChapters("a");
        assertTrue(db.getChapters("a").isEmpty());
        assertEquals(1, db.getChapters("b").size());
        db.deleteChapter(db.getChapter("b0"));
        assertNull(db.getChapter("b0"));
    }

    private static HistoryRecordBean history(String bookId, int chapterIndex, long time) {
        // Sets only the book id, chapter index and update time; other fields keep their defaults.
        HistoryRecordBean record = new HistoryRecordBean();
        record.setBookId(bookId);
        record.setChapterIndex(chapterIndex);
        record.setUpdateTime(time);
        return record;
    }

    private static CollectRecordBean collect(String bookId, String title) {
        CollectRecordBean record = new CollectRecordBean();
        record.setBookId(bookId);
        record.setTitle(title);
        // Uses the current time, so the subscription test depends only on the book id and title.
        record.setCollectTime(System.currentTimeMillis());
        return record;
    }

    private static SearchRecordBean search(String text, long time) {
        SearchRecordBean record = new SearchRecordBean();
        record.setSearchContent(text);
        record.setTime(time);
        return record;
    }

    private static DownloadTask task(String chapterId, int index) {
        DownloadTask task = new DownloadTask();
        task.setTaskId(chapterId);
        task.setBookId("a");
        task.setIndex(index);
        return task;
    }

    private static ChapterBean chapter(String bookId, String chapterId, int index, long time) {
        ChapterBean chapter = new ChapterBean();
        chapter.setBookId(bookId);
        chapter.setChapterId(chapterId);
        chapter.setIndex(index);
        chapter.setUpdateTime(time);
        return chapter;
    }

    private static DownloadTask byId(List<DownloadTask> tasks, String id) {
        for (DownloadTask t : tasks) {
            if (t.getTaskId().equals(id)) {
                return t;
            }
        }
        // Gives null when no task has that id.
        return null;
    }

    private static List<String> ids(List<HistoryRecordBean> records) {
        List<String> ids = new ArrayList<>();
        for (HistoryRecordBean r : records) {
            ids.add(r.getBookId());
        }
        return ids;
    }

    private static List<String> list(String... values) {
        // List equality compares items in order, so these lists match the store's lists whatever
        // List type the store returns.
        List<String> l = new ArrayList<>();
        for (String v : values) {
            l.add(v);
        }
        return l;
    }
}
