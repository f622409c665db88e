/*
 * Stores one row per search text in SEARCH_RECORD_BEAN, using the text itself as the String
 * primary key and TIME as a required long. Because the key belongs to the entity, the inherited
 * updateKeyAfterInsert returns getKey and ignores the row id. bindValues and readEntity use the
 * same order: the search text first, then the time.
 */
package com.talmedex.tingshushenqi.model.gen;

import android.database.Cursor;

import com.talmedex.tingshushenqi.model.bean.SearchRecordBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_RECORD_BEAN": the past searches, one row per search text.
 */
public class SearchRecordBeanDao extends SchemaDao<SearchRecordBean, String> {

    public static final String TABLENAME = "SEARCH_RECORD_BEAN";

    /** Properties of entity SearchRecordBean; the names are those BookDatabase queries by. */
    public static class Properties {
        public final static Property searchContentColumn = new Property(0, String.class, "searchContent", true, "SEARCH_CONTENT");
        public final static Property timeColumn = new Property(1, long.class, "time", false, "TIME");
    }

    public SearchRecordBeanDao(DaoConfig config, SchemaDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With the text as primary key, a repeated search maps to the same row. A null
        // searchContent leaves slot 1 unbound, and the NOT NULL constraint then rejects the
        // insert.
        createTable(db, ifNotExists, TABLENAME,
                "\"SEARCH_CONTENT\" TEXT PRIMARY KEY NOT NULL",
                "\"TIME\" INTEGER NOT NULL");
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, SearchRecordBean entity) {
        stmt.clearBindings();
        bind(stmt, 1, entity.getSearchContent());
        // TIME is a primitive long, so it is bound directly instead of through the null-skipping
        // helper.
        stmt.bindLong(2, entity.getTime());
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected SearchRecordBean readEntity(Cursor cursor, int offset) {
        SearchRecordBean entity = new SearchRecordBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, SearchRecordBean entity, int offset) {
        entity.setSearchContent(string(cursor, offset));
        // No null check is needed because the column is NOT NULL.
        entity.setTime(cursor.getLong(offset + 1));
    }

    @Override
    protected String getKey(SearchRecordBean entity) {
        return entity != null ? entity.getSearchContent() : null;
    }
}
