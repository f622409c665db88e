/*
 * A greenDAO data-access object for a one-column table. Each row is only a book id, which is also
 * the primary key, so the table holds at most one row per book. Creating, binding and reading all
 * deal with that single column.
 */
package com.talmedex.tingshushenqi.model.gen;

import android.database.Cursor;

import com.talmedex.tingshushenqi.model.bean.EvaluateRecordBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EVALUATE_RECORD_BEAN": the books the user has rated.
 */
public class EvaluateRecordBeanDao extends SchemaDao<EvaluateRecordBean, String> {

    public static final String TABLENAME = "EVALUATE_RECORD_BEAN";

    /** Properties of entity EvaluateRecordBean; the names are those BookDatabase queries by. */
    public static class Properties {
        /**
         * This is ordinal 0 and the only property, so it is both the key and the whole row.
         */
        public final static Property bookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
    }

    public EvaluateRecordBeanDao(DaoConfig config, SchemaDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The NOT NULL primary key rules out both a null book id and a second row for the same id.
        createTable(db, ifNotExists, TABLENAME,
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL");
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, EvaluateRecordBean entity) {
        // Clearing first means that if the id is not bound, slot 1 reads as NULL.
        stmt.clearBindings();
        // Slot 1 is the only slot, matching the single column.
        bind(stmt, 1, entity.getBookId());
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // A NULL column becomes a null key rather than an empty string.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected EvaluateRecordBean readEntity(Cursor cursor, int offset) {
        // This builds a fresh bean and fills it through the overload below.
        EvaluateRecordBean entity = new EvaluateRecordBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, EvaluateRecordBean entity, int offset) {
        // The whole row is the one column at the offset.
        entity.setBookId(string(cursor, offset));
    }

    @Override
    protected String getKey(EvaluateRecordBean entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getBookId() : null;
    }
}
