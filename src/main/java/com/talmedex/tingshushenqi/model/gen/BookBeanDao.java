/*
 * A greenDAO data-access object that maps BookBean to a ten-column table of text fields keyed by
 * the book id. createTable and dropTable manage the table through the SchemaDao helpers.
 * bindValues writes an entity into a statement, and readKey and the two readEntity methods turn a
 * cursor row back into a key or bean. The column order is repeated in four places: the Property
 * ordinal, the createTable list, the bind slot and the cursor offset. These must stay in the same
 * order, or values land in the wrong fields.
 */
package com.talmedex.tingshushenqi.model.gen;

import android.database.Cursor;

import com.talmedex.tingshushenqi.model.bean.BookBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_BEAN": the books saved for offline use.
 */
public class BookBeanDao extends SchemaDao<BookBean, String> {

    /**
     * This table name is passed to both the create and drop helpers, so they always act on the
     * same table.
     */
    public static final String TABLENAME = "BOOK_BEAN";

    /** Properties of entity BookBean; the names are those BookDatabase queries by. */
    public static class Properties {
        /**
         * This is ordinal 0 and the only primary key. The constant is named bookId, but its
         * property name is "id" and its column is ID, which is read and written through getId and
         * setId.
         */
        public final static Property bookId = new Property(0, String.class, "id", true, "ID");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property authorDesc = new Property(3, String.class, "authorDesc", false, "AUTHOR_DESC");
        public final static Property shortIntro = new Property(4, String.class, "shortIntro", false, "SHORT_INTRO");
        public final static Property minorCate = new Property(5, String.class, "minorCate", false, "MINOR_CATE");
        public final static Property category = new Property(6, String.class, "category", false, "CATEGORY");
        public final static Property cover = new Property(7, String.class, "cover", false, "COVER");
        public final static Property latelyFollower = new Property(8, String.class, "latelyFollower", false, "LATELY_FOLLOWER");
        public final static Property lastChapter = new Property(9, String.class, "lastChapter", false, "LAST_CHAPTER");
    }

    public BookBeanDao(DaoConfig config, SchemaDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The column definitions are listed in ordinal order. Only ID is NOT NULL, as the primary
        // key, and the other nine columns are nullable TEXT. The double quotes keep each
        // identifier literal in the SQL.
        createTable(db, ifNotExists, TABLENAME,
                "\"ID\" TEXT PRIMARY KEY NOT NULL",
                "\"TITLE\" TEXT",
                "\"AUTHOR\" TEXT",
                "\"AUTHOR_DESC\" TEXT",
                "\"SHORT_INTRO\" TEXT",
                "\"MINOR_CATE\" TEXT",
                "\"CATEGORY\" TEXT",
                "\"COVER\" TEXT",
                "\"LATELY_FOLLOWER\" TEXT",
                "\"LAST_CHAPTER\" TEXT");
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, BookBean entity) {
        // Clearing first means any slot left unbound below reads as NULL, rather than keeping a
        // value bound for an earlier entity.
        stmt.clearBindings();
        // Bind slots are 1-based, so slot n holds the column at ordinal n-1. ID is slot 1 and
        // LAST_CHAPTER is slot 10.
        bind(stmt, 1, entity.getId());
        bind(stmt, 2, entity.getTitle());
        bind(stmt, 3, entity.getAuthor());
        bind(stmt, 4, entity.getAuthorDesc());
        bind(stmt, 5, entity.getShortIntro());
        bind(stmt, 6, entity.getMinorCate());
        bind(stmt, 7, entity.getCategory());
        bind(stmt, 8, entity.getCover());
        bind(stmt, 9, entity.getLatelyFollower());
        bind(stmt, 10, entity.getLastChapter());
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor. A SQL NULL becomes a
        // null String, not an empty one.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected BookBean readEntity(Cursor cursor, int offset) {
        // This builds a fresh bean and fills it through the overload below, so both read paths
        // share one column mapping.
        BookBean entity = new BookBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, BookBean entity, int offset) {
        // The offset is where this entity's columns start in the cursor, and every field is read
        // relative to it. With offset 0, TITLE comes from column 1 and LAST_CHAPTER from column 9.
        entity.setId(string(cursor, offset));
        entity.setTitle(string(cursor, offset + 1));
        entity.setAuthor(string(cursor, offset + 2));
        entity.setAuthorDesc(string(cursor, offset + 3));
        entity.setShortIntro(string(cursor, offset + 4));
        entity.setMinorCate(string(cursor, offset + 5));
        entity.setCategory(string(cursor, offset + 6));
        entity.setCover(string(cursor, offset + 7));
        entity.setLatelyFollower(string(cursor, offset + 8));
        entity.setLastChapter(string(cursor, offset + 9));
    }

    @Override
    protected String getKey(BookBean entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }
}
