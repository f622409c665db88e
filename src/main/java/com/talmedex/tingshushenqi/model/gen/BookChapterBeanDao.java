/*
 * A greenDAO data-access object for ChapterBean rows keyed by chapter id, with the owning book id
 * stored as an ordinary column. Besides its text fields, a row keeps integer columns for index,
 * duration and position, two flags stored as 0/1 integers, and a long update time. The Properties
 * ordinals, createTable list, bindValues slots and readEntity offsets all follow one order of
 * thirteen columns. A column that is added or moved must change in all four places.
 */
package com.talmedex.tingshushenqi.model.gen;

import android.database.Cursor;

import com.talmedex.tingshushenqi.model.bean.ChapterBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_CHAPTER_BEAN": the chapters of books, keyed by chapter id.
 */
public class BookChapterBeanDao extends SchemaDao<ChapterBean, String> {

    public static final String TABLENAME = "BOOK_CHAPTER_BEAN";

    /** Properties of entity ChapterBean; the names are those BookDatabase queries by. */
    public static class Properties {
        public final static Property chapterId = new Property(0, String.class, "chapterId", true, "CHAPTER_ID");
        public final static Property bookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property bookName = new Property(2, String.class, "bookName", false, "BOOK_NAME");
        public final static Property title = new Property(3, String.class, "title", false, "TITLE");
        /**
         * The constant is named order, but the property is "index" and the column is INDEX, which
         * is read and written through getIndex and setIndex.
         */
        public final static Property order = new Property(4, int.class, "index", false, "INDEX");
        public final static Property size = new Property(5, String.class, "size", false, "SIZE");
        public final static Property duration = new Property(6, int.class, "duration", false, "DURATION");
        public final static Property url = new Property(7, String.class, "url", false, "URL");
        public final static Property coverUrl = new Property(8, String.class, "coverUrl", false, "COVER_URL");
        /**
         * These boolean properties map to INTEGER columns. They are encoded as 0/1 in bindValues
         * and decoded in readEntity.
         */
        public final static Property downloaded = new Property(9, boolean.class, "downloaded", false, "DOWNLOADED");
        public final static Property finished = new Property(10, boolean.class, "finished", false, "FINISHED");
        public final static Property position = new Property(11, int.class, "position", false, "POSITION");
        /**
         * The constant is named recordTime, but the property and column are updateTime and
         * UPDATE_TIME.
         */
        public final static Property recordTime = new Property(12, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public BookChapterBeanDao(DaoConfig config, SchemaDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // INDEX is a reserved word in SQLite, and the double quotes let it serve as a column name.
        // Fields that are primitives in the bean get NOT NULL columns, since the bean cannot hold
        // null for them. The text columns allow NULL.
        createTable(db, ifNotExists, TABLENAME,
                "\"CHAPTER_ID\" TEXT PRIMARY KEY NOT NULL",
                "\"BOOK_ID\" TEXT",
                "\"BOOK_NAME\" TEXT",
                "\"TITLE\" TEXT",
                "\"INDEX\" INTEGER NOT NULL",
                "\"SIZE\" TEXT",
                "\"DURATION\" INTEGER NOT NULL",
                "\"URL\" TEXT",
                "\"COVER_URL\" TEXT",
                "\"DOWNLOADED\" INTEGER NOT NULL",
                "\"FINISHED\" INTEGER NOT NULL",
                "\"POSITION\" INTEGER NOT NULL",
                "\"UPDATE_TIME\" INTEGER NOT NULL");
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ChapterBean entity) {
        // Clearing first means slots left unbound read as NULL, not as the previous chapter's
        // values.
        stmt.clearBindings();
        bind(stmt, 1, entity.getChapterId());
        bind(stmt, 2, entity.getBookId());
        bind(stmt, 3, entity.getBookName());
        bind(stmt, 4, entity.getTitle());
        // Primitive fields go straight through bindLong. An int widens to long without loss.
        stmt.bindLong(5, entity.getIndex());
        bind(stmt, 6, entity.getSize());
        stmt.bindLong(7, entity.getDuration());
        bind(stmt, 8, entity.getUrl());
        bind(stmt, 9, entity.getCoverUrl());
        // true is stored as 1 and false as 0, in slots 10 and 11.
        stmt.bindLong(10, entity.isDownloaded() ? 1L : 0L);
        stmt.bindLong(11, entity.isFinished() ? 1L : 0L);
        stmt.bindLong(12, entity.getPosition());
        // Slot 13 is the last of the thirteen columns, at ordinal 12.
        stmt.bindLong(13, entity.getUpdateTime());
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // The chapter id at the start of the block is the key. A SQL NULL comes back as null.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected ChapterBean readEntity(Cursor cursor, int offset) {
        // This builds a new bean and delegates to the overload below, so both read paths use the
        // same offsets.
        ChapterBean entity = new ChapterBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ChapterBean entity, int offset) {
        entity.setChapterId(string(cursor, offset));
        entity.setBookId(string(cursor, offset + 1));
        entity.setBookName(string(cursor, offset + 2));
        entity.setTitle(string(cursor, offset + 3));
        // The integer columns are NOT NULL in createTable, so getInt always has a stored number to
        // read.
        entity.setIndex(cursor.getInt(offset + 4));
        entity.setSize(string(cursor, offset + 5));
        entity.setDuration(cursor.getInt(offset + 6));
        entity.setUrl(string(cursor, offset + 7));
        entity.setCoverUrl(string(cursor, offset + 8));
        // Any nonzero value reads back as true, so a stored 1 gives true and 0 gives false.
        entity.setDownloaded(cursor.getShort(offset + 9) != 0);
        entity.setFinished(cursor.getShort(offset + 10) != 0);
        entity.setPosition(cursor.getInt(offset + 11));
        // UPDATE_TIME is read as a long, which keeps the full range written by bindLong. With
        // offset 0, this is column 12.
        entity.setUpdateTime(cursor.getLong(offset + 12));
    }

    @Override
    protected String getKey(ChapterBean entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getChapterId() : null;
    }
}
