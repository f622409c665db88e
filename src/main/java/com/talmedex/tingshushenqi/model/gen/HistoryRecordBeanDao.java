/*
 * A greenDAO data-access object for HistoryRecordBean, one row per book id. Each row holds the
 * book's display text plus where listening stood: chapter id and index, duration, position and
 * update time. The twelve columns share one order across the Properties ordinals, the createTable
 * list, the bindValues slots and the readEntity offsets. Moving a column in one place without the
 * others puts values into the wrong fields. readKey and getKey both use the book id at position 0.
 */
package com.talmedex.tingshushenqi.model.gen;

import android.database.Cursor;

import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HISTORY_RECORD_BEAN": the listening history, one row per book.
 */
public class HistoryRecordBeanDao extends SchemaDao<HistoryRecordBean, String> {

    public static final String TABLENAME = "HISTORY_RECORD_BEAN";

    /** Properties of entity HistoryRecordBean; the names are those BookDatabase queries by. */
    public static class Properties {
        /**
         * The constant is named idColumn, but it is the primary key property bookId, stored in
         * column BOOK_ID.
         */
        public final static Property idColumn = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property shortIntro = new Property(4, String.class, "shortIntro", false, "SHORT_INTRO");
        public final static Property category = new Property(5, String.class, "category", false, "CATEGORY");
        public final static Property lastChapter = new Property(6, String.class, "lastChapter", false, "LAST_CHAPTER");
        /**
         * The chapter id is text and nullable, unlike the integer chapter index after it.
         */
        public final static Property chapterId = new Property(7, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property chapterIndex = new Property(8, int.class, "chapterIndex", false, "CHAPTER_INDEX");
        public final static Property duration = new Property(9, int.class, "duration", false, "DURATION");
        public final static Property position = new Property(10, int.class, "position", false, "POSITION");
        /**
         * The constant is named recordTimeColumn, but it maps to the updateTime property and the
         * UPDATE_TIME column.
         */
        public final static Property recordTimeColumn = new Property(11, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public HistoryRecordBeanDao(DaoConfig config, SchemaDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // BOOK_ID is the NOT NULL key. The four numeric columns are NOT NULL because the bean
        // holds them as primitives, while the seven text columns allow NULL.
        createTable(db, ifNotExists, TABLENAME,
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL",
                "\"TITLE\" TEXT",
                "\"AUTHOR\" TEXT",
                "\"COVER\" TEXT",
                "\"SHORT_INTRO\" TEXT",
                "\"CATEGORY\" TEXT",
                "\"LAST_CHAPTER\" TEXT",
                "\"CHAPTER_ID\" TEXT",
                "\"CHAPTER_INDEX\" INTEGER NOT NULL",
                "\"DURATION\" INTEGER NOT NULL",
                "\"POSITION\" INTEGER NOT NULL",
                "\"UPDATE_TIME\" INTEGER NOT NULL");
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, HistoryRecordBean entity) {
        // Clearing first means unbound slots read as NULL, not as values left from another book's
        // record.
        stmt.clearBindings();
        // Slot n holds ordinal n-1, so BOOK_ID is slot 1 and CHAPTER_ID is slot 8.
        bind(stmt, 1, entity.getBookId());
        bind(stmt, 2, entity.getTitle());
        bind(stmt, 3, entity.getAuthor());
        bind(stmt, 4, entity.getCover());
        bind(stmt, 5, entity.getShortIntro());
        bind(stmt, 6, entity.getCategory());
        bind(stmt, 7, entity.getLastChapter());
        bind(stmt, 8, entity.getChapterId());
        // Slots 9 to 11 take CHAPTER_INDEX, DURATION and POSITION, each an int widened to long.
        stmt.bindLong(9, entity.getChapterIndex());
        stmt.bindLong(10, entity.getDuration());
        stmt.bindLong(11, entity.getPosition());
        // UPDATE_TIME is the last slot, 12, and is bound directly as a long.
        stmt.bindLong(12, entity.getUpdateTime());
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // The book id at the start of the block is the key. A NULL column gives a null String.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected HistoryRecordBean readEntity(Cursor cursor, int offset) {
        // This builds a fresh bean and fills it through the overload below, so both read paths
        // share one mapping.
        HistoryRecordBean entity = new HistoryRecordBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, HistoryRecordBean entity, int offset) {
        // The offset is this entity's first cursor column, and every other field is read relative
        // to it.
        entity.setBookId(string(cursor, offset));
        entity.setTitle(string(cursor, offset + 1));
        entity.setAuthor(string(cursor, offset + 2));
        entity.setCover(string(cursor, offset + 3));
        entity.setShortIntro(string(cursor, offset + 4));
        entity.setCategory(string(cursor, offset + 5));
        entity.setLastChapter(string(cursor, offset + 6));
        entity.setChapterId(string(cursor, offset + 7));
        // With offset 0, CHAPTER_INDEX is column 8, DURATION is column 9 and POSITION is column
        // 10.
        entity.setChapterIndex(cursor.getInt(offset + 8));
        entity.setDuration(cursor.getInt(offset + 9));
        entity.setPosition(cursor.getInt(offset + 10));
        // UPDATE_TIME is read as a long from offset + 11, which keeps the full range that was
        // bound.
        entity.setUpdateTime(cursor.getLong(offset + 11));
    }

    @Override
    protected String getKey(HistoryRecordBean entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getBookId() : null;
    }
}
