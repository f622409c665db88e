/*
 * A greenDAO data-access object for DownloadTask rows keyed by task id. Each row names a book and
 * chapter, with their URL and cover, and has integer columns for index, duration, file size,
 * progress and status. The eleven columns share one order across the Properties ordinals, the
 * createTable list, the bindValues slots and the readEntity offsets. A column that is added or
 * moved must be changed in all four places.
 */
package com.talmedex.tingshushenqi.model.gen;

import android.database.Cursor;

import com.talmedex.tingshushenqi.model.bean.DownloadTask;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_TASK_BEAN": the download queue, keyed by chapter id.
 */
public class DownloadTaskBeanDao extends SchemaDao<DownloadTask, String> {

    public static final String TABLENAME = "DOWNLOAD_TASK_BEAN";

    /** Properties of entity DownloadTask; the names are those BookDatabase queries by. */
    public static class Properties {
        /**
         * This is ordinal 0 and the primary key. Its column is TASK_ID, read and written through
         * getTaskId and setTaskId.
         */
        public final static Property taskId = new Property(0, String.class, "taskId", true, "TASK_ID");
        public final static Property bookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property bookName = new Property(2, String.class, "bookName", false, "BOOK_NAME");
        public final static Property chapterName = new Property(3, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property index = new Property(4, int.class, "index", false, "INDEX");
        public final static Property url = new Property(5, String.class, "url", false, "URL");
        public final static Property coverUrl = new Property(6, String.class, "coverUrl", false, "COVER_URL");
        public final static Property duration = new Property(7, int.class, "duration", false, "DURATION");
        public final static Property fileSize = new Property(8, int.class, "fileSize", false, "FILE_SIZE");
        public final static Property progress = new Property(9, int.class, "progress", false, "PROGRESS");
        /**
         * The status is stored as a plain integer. This class gives its values no meaning.
         */
        public final static Property status = new Property(10, int.class, "status", false, "STATUS");
    }

    public DownloadTaskBeanDao(DaoConfig config, SchemaDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // INDEX is an SQLite keyword, and the double quotes let it name a column. The five int
        // fields become NOT NULL INTEGER columns, while the text columns may be NULL.
        createTable(db, ifNotExists, TABLENAME,
                "\"TASK_ID\" TEXT PRIMARY KEY NOT NULL",
                "\"BOOK_ID\" TEXT",
                "\"BOOK_NAME\" TEXT",
                "\"CHAPTER_NAME\" TEXT",
                "\"INDEX\" INTEGER NOT NULL",
                "\"URL\" TEXT",
                "\"COVER_URL\" TEXT",
                "\"DURATION\" INTEGER NOT NULL",
                "\"FILE_SIZE\" INTEGER NOT NULL",
                "\"PROGRESS\" INTEGER NOT NULL",
                "\"STATUS\" INTEGER NOT NULL");
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DownloadTask entity) {
        // Clearing first means unbound slots read as NULL rather than as the previous task's
        // values.
        stmt.clearBindings();
        bind(stmt, 1, entity.getTaskId());
        bind(stmt, 2, entity.getBookId());
        bind(stmt, 3, entity.getBookName());
        bind(stmt, 4, entity.getChapterName());
        // Int fields are bound as longs, which widens them without loss.
        stmt.bindLong(5, entity.getIndex());
        bind(stmt, 6, entity.getUrl());
        bind(stmt, 7, entity.getCoverUrl());
        stmt.bindLong(8, entity.getDuration());
        stmt.bindLong(9, entity.getFileSize());
        stmt.bindLong(10, entity.getProgress());
        // STATUS is slot 11, the last column, at ordinal 10.
        stmt.bindLong(11, entity.getStatus());
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // TASK_ID at the start of the block is the key. NULL becomes a null String.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected DownloadTask readEntity(Cursor cursor, int offset) {
        // This builds a fresh task and fills it through the overload below, so both read paths
        // share one mapping.
        DownloadTask entity = new DownloadTask();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DownloadTask entity, int offset) {
        // The offset is this entity's first cursor column. With offset 0, INDEX is read from
        // column 4 and STATUS from column 10.
        entity.setTaskId(string(cursor, offset));
        entity.setBookId(string(cursor, offset + 1));
        entity.setBookName(string(cursor, offset + 2));
        entity.setChapterName(string(cursor, offset + 3));
        // INDEX is NOT NULL in createTable, so getInt reads a stored number.
        entity.setIndex(cursor.getInt(offset + 4));
        entity.setUrl(string(cursor, offset + 5));
        entity.setCoverUrl(string(cursor, offset + 6));
        entity.setDuration(cursor.getInt(offset + 7));
        entity.setFileSize(cursor.getInt(offset + 8));
        entity.setProgress(cursor.getInt(offset + 9));
        // PROGRESS and STATUS come back as the ints that were bound.
        entity.setStatus(cursor.getInt(offset + 10));
    }

    @Override
    protected String getKey(DownloadTask entity) {
        // A null task gives a null key instead of an exception.
        return entity != null ? entity.getTaskId() : null;
    }
}
