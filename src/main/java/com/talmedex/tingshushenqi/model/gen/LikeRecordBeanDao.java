/*
 * Maps LikeRecordBean entities to the LIKE_RECORD_BEAN table through greenDAO, with SchemaDao
 * supplying the table SQL and the helpers that bind and read nullable columns. Writes go through
 * bindValues, which fills statement slots 1 to 3 in column order, and reads go through readEntity,
 * which takes the columns at offset, offset+1 and offset+2 in that same order. After an insert,
 * updateKeyAfterInsert copies the SQLite row id into the entity, so getKey, and with it hasKey,
 * then see the entity as stored.
 */
package com.talmedex.tingshushenqi.model.gen;

import android.database.Cursor;

import com.talmedex.tingshushenqi.model.bean.LikeRecordBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LIKE_RECORD_BEAN": the reviews the user has liked.
 */
public class LikeRecordBeanDao extends SchemaDao<LikeRecordBean, Long> {

    public static final String TABLENAME = "LIKE_RECORD_BEAN";

    /** Properties of entity LikeRecordBean; the names are those BookDatabase queries by. */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column order in createTable and the cursor offsets in
         * readEntity; reordering one without the others puts values into the wrong fields.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property reviewIdColumn = new Property(1, String.class, "reviewId", false, "REVIEW_ID");
        public final static Property userTokenColumn = new Property(2, String.class, "token", false, "TOKEN");
    }

    public LikeRecordBeanDao(DaoConfig config, SchemaDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME,
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT",
                "\"REVIEW_ID\" TEXT",
                "\"TOKEN\" TEXT",
                // one like per user and review: saving it again replaces the row isLiked reads
                "UNIQUE (\"REVIEW_ID\", \"TOKEN\") ON CONFLICT REPLACE");
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, LikeRecordBean entity) {
        // The bind helpers skip null values, so clearing first makes a null field bind as NULL
        // instead of keeping the value left from an earlier entity.
        stmt.clearBindings();
        // A null id leaves slot 1 unbound, so AUTOINCREMENT assigns the next row id.
        bind(stmt, 1, entity.getId());
        bind(stmt, 2, entity.getReviewId());
        bind(stmt, 3, entity.getToken());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected LikeRecordBean readEntity(Cursor cursor, int offset) {
        LikeRecordBean entity = new LikeRecordBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, LikeRecordBean entity, int offset) {
        entity.setId(longObject(cursor, offset));
        entity.setReviewId(string(cursor, offset + 1));
        entity.setToken(string(cursor, offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(LikeRecordBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(LikeRecordBean entity) {
        return entity != null ? entity.getId() : null;
    }
}
