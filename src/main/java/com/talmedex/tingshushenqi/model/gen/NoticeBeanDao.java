/*
 * Maps NoticeBean entities to NOTICE_BEAN using the SchemaDao helpers. All six non-key columns are
 * nullable TEXT, so each is bound only when non-null and is read back as null when the cell is
 * NULL. bindValues writes slots 1 to 7 in the order createTable declares the columns, and
 * readEntity reads offset to offset+6 in that same order. The ID comes from AUTOINCREMENT when the
 * entity has none, and updateKeyAfterInsert stores that row id back on the entity.
 */
package com.talmedex.tingshushenqi.model.gen;

import android.database.Cursor;

import com.talmedex.tingshushenqi.model.bean.NoticeBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTICE_BEAN": the messages of the message centre.
 */
public class NoticeBeanDao extends SchemaDao<NoticeBean, Long> {

    public static final String TABLENAME = "NOTICE_BEAN";

    /** Properties of entity NoticeBean; the names are those BookDatabase queries by. */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property bookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property bookName = new Property(2, String.class, "bookName", false, "BOOK_NAME");
        public final static Property coverUrl = new Property(3, String.class, "coverUrl", false, "COVER_URL");
        public final static Property intro = new Property(4, String.class, "intro", false, "INTRO");
        /**
         * The follower count is kept as TEXT, so SQL comparisons on it are by string: "99" sorts
         * after "308".
         */
        public final static Property followerCount = new Property(5, String.class, "followerCount", false, "FOLLOWER_COUNT");
        public final static Property noticeTimeColumn = new Property(6, String.class, "time", false, "TIME");
    }

    public NoticeBeanDao(DaoConfig config, SchemaDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Unlike LIKE_RECORD_BEAN there is no unique constraint, so saving the same book notice
        // twice gives two rows with distinct ids.
        createTable(db, ifNotExists, TABLENAME,
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT",
                "\"BOOK_ID\" TEXT",
                "\"BOOK_NAME\" TEXT",
                "\"COVER_URL\" TEXT",
                "\"INTRO\" TEXT",
                "\"FOLLOWER_COUNT\" TEXT",
                "\"TIME\" TEXT");
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, NoticeBean entity) {
        // Resets all seven slots so that a null field binds as NULL rather than as a value left
        // from the previous entity.
        stmt.clearBindings();
        bind(stmt, 1, entity.getId());
        bind(stmt, 2, entity.getBookId());
        bind(stmt, 3, entity.getBookName());
        bind(stmt, 4, entity.getCoverUrl());
        bind(stmt, 5, entity.getIntro());
        bind(stmt, 6, entity.getFollowerCount());
        bind(stmt, 7, entity.getTime());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected NoticeBean readEntity(Cursor cursor, int offset) {
        NoticeBean entity = new NoticeBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, NoticeBean entity, int offset) {
        // The offset lets this read a cursor whose columns for this entity start after position 0;
        // ID is at offset and TIME at offset+6.
        entity.setId(longObject(cursor, offset));
        entity.setBookId(string(cursor, offset + 1));
        entity.setBookName(string(cursor, offset + 2));
        entity.setCoverUrl(string(cursor, offset + 3));
        entity.setIntro(string(cursor, offset + 4));
        entity.setFollowerCount(string(cursor, offset + 5));
        entity.setTime(string(cursor, offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(NoticeBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(NoticeBean entity) {
        // A null entity gives a null key, which SchemaDao's hasKey treats as no key.
        return entity != null ? entity.getId() : null;
    }
}
