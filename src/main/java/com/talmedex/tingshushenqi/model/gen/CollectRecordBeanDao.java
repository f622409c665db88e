/*
 * A greenDAO data-access object for CollectRecordBean, one row per book id. It stores the book's
 * title, author, cover, intro, category, last chapter and play count as text, and the collect time
 * as a NOT NULL integer. The Properties ordinals, createTable column list, bindValues slots and
 * readEntity offsets follow a single nine-column order. readKey and getKey both use the book id at
 * position 0.
 */
package com.talmedex.tingshushenqi.model.gen;

import android.database.Cursor;

import com.talmedex.tingshushenqi.model.bean.CollectRecordBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLLECT_RECORD_BEAN": the subscribed books, one row per book.
 */
public class CollectRecordBeanDao extends SchemaDao<CollectRecordBean, String> {

    public static final String TABLENAME = "COLLECT_RECORD_BEAN";

    /** Properties of entity CollectRecordBean; the names are those BookDatabase queries by. */
    public static class Properties {
        /**
         * The constant is named recordId, but it is the primary key property bookId, stored in
         * column BOOK_ID.
         */
        public final static Property recordId = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property intro = new Property(4, String.class, "intro", false, "INTRO");
        public final static Property category = new Property(5, String.class, "category", false, "CATEGORY");
        public final static Property lastChapter = new Property(6, String.class, "lastChapter", false, "LAST_CHAPTER");
        /**
         * The play count is stored as text. A sort on this column compares strings, so "9" sorts
         * after "10".
         */
        public final static Property playCount = new Property(7, String.class, "playCount", false, "PLAY_COUNT");
        /**
         * The constant is named recordTime, but it is the collectTime property. It is the only
         * non-text column.
         */
        public final static Property recordTime = new Property(8, long.class, "collectTime", false, "COLLECT_TIME");
    }

    public CollectRecordBeanDao(DaoConfig config, SchemaDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // BOOK_ID is the NOT NULL primary key. COLLECT_TIME is NOT NULL because the bean holds it
        // as a primitive long, and the other columns are nullable TEXT.
        createTable(db, ifNotExists, TABLENAME,
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL",
                "\"TITLE\" TEXT",
                "\"AUTHOR\" TEXT",
                "\"COVER\" TEXT",
                "\"INTRO\" TEXT",
                "\"CATEGORY\" TEXT",
                "\"LAST_CHAPTER\" TEXT",
                "\"PLAY_COUNT\" TEXT",
                "\"COLLECT_TIME\" INTEGER NOT NULL");
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, CollectRecordBean entity) {
        // Clearing first means unbound slots read as NULL, not as values left from the previous
        // record.
        stmt.clearBindings();
        bind(stmt, 1, entity.getBookId());
        bind(stmt, 2, entity.getTitle());
        bind(stmt, 3, entity.getAuthor());
        bind(stmt, 4, entity.getCover());
        bind(stmt, 5, entity.getIntro());
        bind(stmt, 6, entity.getCategory());
        bind(stmt, 7, entity.getLastChapter());
        bind(stmt, 8, entity.getPlayCount());
        // The primitive long goes straight into slot 9, column COLLECT_TIME.
        stmt.bindLong(9, entity.getCollectTime());
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // The book id at the block's first column is the key. NULL becomes a null String.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected CollectRecordBean readEntity(Cursor cursor, int offset) {
        // This builds a fresh bean and fills it through the overload below, so both paths share
        // one mapping.
        CollectRecordBean entity = new CollectRecordBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, CollectRecordBean entity, int offset) {
        // The offset marks this entity's first column in the cursor. With offset 0, BOOK_ID is
        // column 0 and PLAY_COUNT is column 7.
        entity.setBookId(string(cursor, offset));
        entity.setTitle(string(cursor, offset + 1));
        entity.setAuthor(string(cursor, offset + 2));
        entity.setCover(string(cursor, offset + 3));
        entity.setIntro(string(cursor, offset + 4));
        entity.setCategory(string(cursor, offset + 5));
        entity.setLastChapter(string(cursor, offset + 6));
        entity.setPlayCount(string(cursor, offset + 7));
        // COLLECT_TIME is read with getLong at offset + 8, which is column 8 when the offset is 0.
        entity.setCollectTime(cursor.getLong(offset + 8));
    }

    @Override
    protected String getKey(CollectRecordBean entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getBookId() : null;
    }
}
