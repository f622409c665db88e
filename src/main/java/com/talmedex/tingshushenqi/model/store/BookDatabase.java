/*
 * Wraps the greenDAO session shared by DatabaseManager in per-table save, query and delete calls.
 * The tables are favorites, browse history, download records, search history, chapters, download
 * tasks, books, notices, likes and ratings. Callers get one lazily built instance from
 * getInstance. Every call runs synchronously against that same session, so the entities it loads
 * are cached in the session's identity scope. Deletes by id use query-built bulk deletes, which
 * leave cached entities in place; deletes by entity go through the DAO.
 */
package com.talmedex.tingshushenqi.model.store;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.model.bean.CollectRecordBean;
import com.talmedex.tingshushenqi.model.bean.DownloadRecordBean;
import com.talmedex.tingshushenqi.model.bean.DownloadTask;
import com.talmedex.tingshushenqi.model.bean.EvaluateRecordBean;
import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.model.bean.LikeRecordBean;
import com.talmedex.tingshushenqi.model.bean.NoticeBean;
import com.talmedex.tingshushenqi.model.bean.SearchRecordBean;
import com.talmedex.tingshushenqi.model.gen.BookBeanDao;
import com.talmedex.tingshushenqi.model.gen.BookChapterBeanDao;
import com.talmedex.tingshushenqi.model.gen.CollectRecordBeanDao;
import com.talmedex.tingshushenqi.model.gen.DownloadRecordBeanDao;
import com.talmedex.tingshushenqi.model.gen.EvaluateRecordBeanDao;
import com.talmedex.tingshushenqi.model.gen.HistoryRecordBeanDao;
import com.talmedex.tingshushenqi.model.gen.LikeRecordBeanDao;
import com.talmedex.tingshushenqi.model.gen.NoticeBeanDao;
import com.talmedex.tingshushenqi.model.gen.SearchRecordBeanDao;
import com.talmedex.tingshushenqi.model.gen.SchemaDaoSession;

import java.util.List;

public class BookDatabase {
    /**
     * Taken once from DatabaseManager, so this class and any other caller of
     * DatabaseManager.getDaoSession share one entity cache.
     */
    private SchemaDaoSession daoSession;
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile BookDatabase instance;

    private BookDatabase() {
        daoSession = DatabaseManager.getInstance().getDaoSession();
    }

    public static BookDatabase getInstance() {
        if (instance == null) {
            synchronized (BookDatabase.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new BookDatabase();
                }
            }
        }
        return instance;
    }

    //收藏记录表 - START

    public void saveCollectRecord(CollectRecordBean record) {
        // Looks for a favorite row whose recordId equals the record's book id; unique() expects at
        // most one match.
        CollectRecordBean temp = daoSession.getCollectRecordBeanDao().queryBuilder().where(CollectRecordBeanDao.Properties.recordId.eq(record.getBookId())).unique();
        // With no match the record is inserted. With a match, update runs, and it writes by the
        // record's own primary key rather than by the row just found.
        if (temp == null) {
            daoSession.getCollectRecordBeanDao().insertOrReplace(record);
        } else {
            daoSession.getCollectRecordBeanDao().update(record);

        }

    }

    public List<CollectRecordBean> getCollectRecords() {

        // Returns the newest favorites first, ordered by recordTime; an empty table gives an empty
        // list.
        return daoSession.getCollectRecordBeanDao().queryBuilder().orderDesc(CollectRecordBeanDao.Properties.recordTime).list();

    }

    public boolean isCollected(String recordId) {
        return daoSession.getCollectRecordBeanDao().queryBuilder().where(CollectRecordBeanDao.Properties.recordId.eq(recordId)).unique() != null;
    }

    public void deleteCollectRecord(String recordId) {
        // A single SQL delete. Entities already loaded into the session remain in its identity
        // scope.
        daoSession.getCollectRecordBeanDao().queryBuilder()
                .where(CollectRecordBeanDao.Properties.recordId.eq(recordId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteAllCollectRecords() {
        daoSession.getCollectRecordBeanDao().deleteAll();
    }

    //收藏记录表 - END

    //浏览记录表 - START

    public void deleteHistoryRecord(String id) {
        // Removes history rows by idColumn, using the same bulk delete that leaves cached entities
        // in place.
        daoSession.getHistoryRecordBeanDao().queryBuilder()
                .where(HistoryRecordBeanDao.Properties.idColumn.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteAllHistoryRecords() {
        daoSession.getHistoryRecordBeanDao().deleteAll();
    }

    public void saveHistory(HistoryRecordBean record) {
        // insertOrReplace overwrites any row that has the same primary key.
        daoSession.getHistoryRecordBeanDao().insertOrReplace(record);
    }

    public HistoryRecordBean getHistoryRecord(String id) {
        // Returns null when no history row has this id.
        HistoryRecordBean record = daoSession
                .getHistoryRecordBeanDao()
                .queryBuilder()
                .where(HistoryRecordBeanDao.Properties.idColumn.eq(id)).unique();
        return record;
    }

    public List<HistoryRecordBean> getHistoryRecords() {

        // Returns the most recent history first, ordered by recordTimeColumn.
        return daoSession
                .getHistoryRecordBeanDao()
                .queryBuilder()
                .orderDesc(HistoryRecordBeanDao.Properties.recordTimeColumn).list();

    }

    //浏览记录表 - END

    //我的缓存记录表 - START

    public void deleteDownloadRecord(String id) {
        daoSession.getDownloadRecordBeanDao().queryBuilder()
                .where(DownloadRecordBeanDao.Properties.id.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void deleteAllDownloadRecords() {
        daoSession.getDownloadRecordBeanDao().deleteAll();
    }

    public void saveDownloadRecord(DownloadRecordBean record) {
        daoSession.getDownloadRecordBeanDao().insertOrReplace(record);
    }

    public List<DownloadRecordBean> getDownloadRecords() {
        // No ordering is requested, so rows come back in whatever order SQLite returns them.
        List<DownloadRecordBean> list = daoSession
                .getDownloadRecordBeanDao()
                .queryBuilder().list();

        return list;
    }

    //我的缓存记录 - END

    //搜索记录表 - START

    public void saveSearchRecord(SearchRecordBean record) {

        // Null records and null or empty search text are skipped, so blank searches never reach
        // the table.
        if (record != null && record.getSearchContent() != null && !record.getSearchContent().equals("")) {
            // Matches on exact search text only to choose between insert and update.
            SearchRecordBean temp = daoSession.getSearchRecordBeanDao().
                    queryBuilder()
                    .where(SearchRecordBeanDao.Properties.searchContentColumn.eq(record.getSearchContent())).unique();
            if (temp == null) {

                daoSession.getSearchRecordBeanDao().insertOrReplace(record);

            } else {
                // update writes by the passed record's primary key, not by the row matched above.
                daoSession.getSearchRecordBeanDao().update(record);

            }
        }

    }

    public List<SearchRecordBean> getSearchRecords() {
        // Returns the newest searches first, ordered by timeColumn.
        List<SearchRecordBean> list = daoSession
                .getSearchRecordBeanDao()
                .queryBuilder()
                .orderDesc(SearchRecordBeanDao.Properties.timeColumn).list();
        return list;
    }

    public void deleteAllSearchRecords() {
        daoSession.getSearchRecordBeanDao().deleteAll();
    }

    //搜索记录表 - END

    //章节表 - START

    public void saveChapter(ChapterBean chapter) {
        // Inserts, or overwrites by primary key; updateChapter instead needs the row to exist
        // already.
        daoSession.getBookChapterBeanDao().insertOrReplace(chapter);
    }

    public void updateChapter(ChapterBean chapter) {
        daoSession.getBookChapterBeanDao().update(chapter);
    }

    public List<ChapterBean> getChapters(String bookId) {
        // Returns one book's chapters in ascending order-column order; an unknown book id gives an
        // empty list.
        List<ChapterBean> list = daoSession
                .getBookChapterBeanDao()
                .queryBuilder()
                .where(BookChapterBeanDao.Properties.bookId.eq(bookId))
                .orderAsc(BookChapterBeanDao.Properties.order).list();
        return list;
    }

    public ChapterBean getLastReadChapter() {
        // Returns the chapter with the newest recordTime across all books, limited to one row;
        // null when the table is empty.
        ChapterBean chapter = daoSession
                .getBookChapterBeanDao()
                .queryBuilder()
                .orderDesc(BookChapterBeanDao.Properties.recordTime).limit(1).unique();
        return chapter;
    }

    public ChapterBean getChapter(String chapterId) {
        // Returns null when no chapter has this id.
        ChapterBean chapter = daoSession
                .getBookChapterBeanDao()
                .queryBuilder()
                .where(BookChapterBeanDao.Properties.chapterId.eq(chapterId)).unique();
        return chapter;
    }

    public void deleteChapter(ChapterBean chapter) {
        // Deletes by the entity's key through the DAO, which also drops the entity from the
        // session cache.
        daoSession
                .getBookChapterBeanDao()
                .delete(chapter);
    }

    public void deleteChapters(String bookId) {
        // Removes every chapter of one book in a single SQL delete.
        daoSession.getBookChapterBeanDao().queryBuilder()
                .where(BookChapterBeanDao.Properties.bookId.eq(bookId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteAllChapters() {
        daoSession.getBookChapterBeanDao().deleteAll();
    }

    //章节表 - END

    //下载任务表 - START

    public List<DownloadTask> getDownloadTasks() {
        // Returns all stored tasks with no ordering requested.
        return daoSession.getDownloadTaskBeanDao().loadAll();
    }

    public void saveDownloadTask(DownloadTask task) {
        // Saving a task whose key already exists overwrites that row.
        daoSession.getDownloadTaskBeanDao().insertOrReplace(task);
    }

    public void removeTask(DownloadTask temTask) {
        // Deletes by the task's primary key.
        daoSession.getDownloadTaskBeanDao().delete(temTask);
    }

    public void deleteAllDownloadTasks() {
        daoSession.getDownloadTaskBeanDao().deleteAll();
    }

    //下载任务表 - END

    //书籍表 - START

    public void saveBook(BookBean bean) {
        daoSession.getBookBeanDao().insertOrReplace(bean);
    }

    public BookBean getBook(String bookId) {
        // Returns null when no book has this id.
        BookBean temp = daoSession.getBookBeanDao().queryBuilder().where(BookBeanDao.Properties.bookId.eq(bookId)).unique();
        return temp;
    }
    public void deleteBook(String bookId) {
        daoSession.getBookBeanDao().queryBuilder()
                .where(BookBeanDao.Properties.bookId.eq(bookId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    //书籍表 - END

    //通知表 - START

    public void saveNotice(NoticeBean notice){
        daoSession.getNoticeBeanDao().insertOrReplace(notice);
    }

    public List<NoticeBean> getNotices(){
       // Returns the newest notices first, ordered by noticeTimeColumn.
       return daoSession.getNoticeBeanDao().queryBuilder().orderDesc(NoticeBeanDao.Properties.noticeTimeColumn).list();
    }

    public void deleteAllNotices(){
        daoSession.getNoticeBeanDao().deleteAll();
    }

    //通知表 - END

    //点赞表 - START

    public void saveLike(LikeRecordBean record){
        daoSession.getLikeRecordBeanDao().insertOrReplace(record);
    }

    public boolean isLiked(String userToken , String reviewId){
        // True only when a row matches both the review id and the user token, so likes are tracked
        // per user.
        return daoSession.getLikeRecordBeanDao()
                .queryBuilder()
                .where(LikeRecordBeanDao.Properties.reviewIdColumn.eq(reviewId),
                        LikeRecordBeanDao.Properties.userTokenColumn.eq(userToken)).unique() != null;
    }


    //点赞表 - END

    //评分表 - START

    public void saveEvaluateRecord(EvaluateRecordBean record){
        daoSession.getEvaluateRecordBeanDao().insertOrReplace(record);
    }

    public boolean isEvaluated(String bookId){

        // True when any rating row exists for this book id; no user is part of the match.
        return daoSession.getEvaluateRecordBeanDao()
                .queryBuilder().where(EvaluateRecordBeanDao.Properties.bookId.eq(bookId)).unique() != null;
    }

}
