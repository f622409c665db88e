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

    public static final String TABLENAME = "BOOK_BEAN";

    /** Properties of entity BookBean; the names are those BookDatabase queries by. */
    public static class Properties {
        public final static Property bookId = new Property(0, String.class, "id", true, "ID");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property authorDesc = new Property(3, String.class, "authorDesc", false, "AUTHOR_DESC");
        public final static Property originalAuthor = new Property(4, String.class, "originalAuthor", false, "ORIGINAL_AUTHOR");
        public final static Property shortIntro = new Property(5, String.class, "shortIntro", false, "SHORT_INTRO");
        public final static Property majorCate = new Property(6, String.class, "majorCate", false, "MAJOR_CATE");
        public final static Property minorCate = new Property(7, String.class, "minorCate", false, "MINOR_CATE");
        public final static Property category = new Property(8, String.class, "category", false, "CATEGORY");
        public final static Property cover = new Property(9, String.class, "cover", false, "COVER");
        public final static Property latelyFollower = new Property(10, String.class, "latelyFollower", false, "LATELY_FOLLOWER");
        public final static Property lastChapter = new Property(11, String.class, "lastChapter", false, "LAST_CHAPTER");
        public final static Property chaptersCount = new Property(12, int.class, "chaptersCount", false, "CHAPTERS_COUNT");
        public final static Property serial = new Property(13, boolean.class, "serial", false, "SERIAL");
        public final static Property updated = new Property(14, String.class, "updated", false, "UPDATED");
        public final static Property updateTime = new Property(15, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public BookBeanDao(DaoConfig config, SchemaDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME,
                "\"ID\" TEXT PRIMARY KEY NOT NULL",
                "\"TITLE\" TEXT",
                "\"AUTHOR\" TEXT",
                "\"AUTHOR_DESC\" TEXT",
                "\"ORIGINAL_AUTHOR\" TEXT",
                "\"SHORT_INTRO\" TEXT",
                "\"MAJOR_CATE\" TEXT",
                "\"MINOR_CATE\" TEXT",
                "\"CATEGORY\" TEXT",
                "\"COVER\" TEXT",
                "\"LATELY_FOLLOWER\" TEXT",
                "\"LAST_CHAPTER\" TEXT",
                "\"CHAPTERS_COUNT\" INTEGER NOT NULL",
                "\"SERIAL\" INTEGER NOT NULL",
                "\"UPDATED\" TEXT",
                "\"UPDATE_TIME\" INTEGER NOT NULL");
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, BookBean entity) {
        stmt.clearBindings();
        bind(stmt, 1, entity.getId());
        bind(stmt, 2, entity.getTitle());
        bind(stmt, 3, entity.getAuthor());
        bind(stmt, 4, entity.getAuthorDesc());
        bind(stmt, 5, entity.getOriginalAuthor());
        bind(stmt, 6, entity.getShortIntro());
        bind(stmt, 7, entity.getMajorCate());
        bind(stmt, 8, entity.getMinorCate());
        bind(stmt, 9, entity.getCategory());
        bind(stmt, 10, entity.getCover());
        bind(stmt, 11, entity.getLatelyFollower());
        bind(stmt, 12, entity.getLastChapter());
        stmt.bindLong(13, entity.getChaptersCount());
        stmt.bindLong(14, entity.isSerial() ? 1L : 0L);
        bind(stmt, 15, entity.getUpdated());
        stmt.bindLong(16, entity.getUpdateTime());
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected BookBean readEntity(Cursor cursor, int offset) {
        BookBean entity = new BookBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, BookBean entity, int offset) {
        entity.setId(string(cursor, offset));
        entity.setTitle(string(cursor, offset + 1));
        entity.setAuthor(string(cursor, offset + 2));
        entity.setAuthorDesc(string(cursor, offset + 3));
        entity.setOriginalAuthor(string(cursor, offset + 4));
        entity.setShortIntro(string(cursor, offset + 5));
        entity.setMajorCate(string(cursor, offset + 6));
        entity.setMinorCate(string(cursor, offset + 7));
        entity.setCategory(string(cursor, offset + 8));
        entity.setCover(string(cursor, offset + 9));
        entity.setLatelyFollower(string(cursor, offset + 10));
        entity.setLastChapter(string(cursor, offset + 11));
        entity.setChaptersCount(cursor.getInt(offset + 12));
        entity.setSerial(cursor.getShort(offset + 13) != 0);
        entity.setUpdated(string(cursor, offset + 14));
        entity.setUpdateTime(cursor.getLong(offset + 15));
    }

    @Override
    protected String updateKeyAfterInsert(BookBean entity, long rowId) {
        return entity.getId();
    }

    @Override
    protected String getKey(BookBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(BookBean entity) {
        return entity.getId() != null;
    }
}
