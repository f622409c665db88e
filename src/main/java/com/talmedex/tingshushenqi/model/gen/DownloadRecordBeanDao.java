/*
 * A greenDAO data-access object for DownloadRecordBean, one row per book id, storing six text
 * columns: id, title, author, cover, long intro and lately follower. The Properties ordinals,
 * createTable list, bindValues slots and readEntity offsets follow the same order. A change to one
 * of them must be made in all four. readKey and getKey both use the book id.
 */
package com.talmedex.tingshushenqi.model.gen;

import android.database.Cursor;

import com.talmedex.tingshushenqi.model.bean.DownloadRecordBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_RECORD_BEAN": the books with downloaded chapters.
 */
public class DownloadRecordBeanDao extends SchemaDao<DownloadRecordBean, String> {

    public static final String TABLENAME = "DOWNLOAD_RECORD_BEAN";

    /** Properties of entity DownloadRecordBean; the names are those BookDatabase queries by. */
    public static class Properties {
        /**
         * The constant is named id, but the property is bookId and the column BOOK_ID, which is
         * the primary key.
         */
        public final static Property id = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property longIntro = new Property(4, String.class, "longIntro", false, "LONG_INTRO");
        public final static Property latelyFollower = new Property(5, String.class, "latelyFollower", false, "LATELY_FOLLOWER");
    }

    public DownloadRecordBeanDao(DaoConfig config, SchemaDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Only BOOK_ID is NOT NULL. The other five columns are nullable TEXT.
        createTable(db, ifNotExists, TABLENAME,
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL",
                "\"TITLE\" TEXT",
                "\"AUTHOR\" TEXT",
                "\"COVER\" TEXT",
                "\"LONG_INTRO\" TEXT",
                "\"LATELY_FOLLOWER\" TEXT");
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DownloadRecordBean entity) {
        // Clearing first means unbound slots read as NULL rather than as an earlier record's
        // values.
        stmt.clearBindings();
        // Slot n holds ordinal n-1, so BOOK_ID is slot 1 and LATELY_FOLLOWER is slot 6.
        bind(stmt, 1, entity.getBookId());
        bind(stmt, 2, entity.getTitle());
        bind(stmt, 3, entity.getAuthor());
        bind(stmt, 4, entity.getCover());
        bind(stmt, 5, entity.getLongIntro());
        bind(stmt, 6, entity.getLatelyFollower());
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // The book id at the start of the block is the key. A NULL column gives a null String.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected DownloadRecordBean readEntity(Cursor cursor, int offset) {
        // This builds a new bean and delegates to the overload below, so both read paths share the
        // offsets.
        DownloadRecordBean entity = new DownloadRecordBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DownloadRecordBean entity, int offset) {
        // The offset is this entity's first column. With offset 0, LONG_INTRO is column 4 and
        // LATELY_FOLLOWER is column 5.
        entity.setBookId(string(cursor, offset));
        entity.setTitle(string(cursor, offset + 1));
        entity.setAuthor(string(cursor, offset + 2));
        entity.setCover(string(cursor, offset + 3));
        entity.setLongIntro(string(cursor, offset + 4));
        entity.setLatelyFollower(string(cursor, offset + 5));
    }

    @Override
    protected String getKey(DownloadRecordBean entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getBookId() : null;
    }
}
