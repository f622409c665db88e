/*
 * Stand-in for MigrationHelper of GreenDaoUpgradeHelper (package com.github.yuweiguocn.library.greendao),
 * which no registry serves. Written from DatabaseOpenHelper's call, with only what it uses: on a
 * schema upgrade the rows of the given tables survive. Each table is copied to a temporary table,
 * all tables are dropped and created again through the listener, the columns that still exist are
 * copied back, and the temporary tables are dropped.
 */
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

public final class MigrationHelper {

    /** Drops and creates the whole schema, e.g. through the generated DaoMaster's static methods. */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            tables.add(new DaoConfig(db, daoClass).tablename);
        }
        List<String> saved = new ArrayList<>();
        for (String table : tables) {
            String temp = quote(table + "_TEMP");
            db.execSQL("DROP TABLE IF EXISTS " + temp);
            if (exists(db, table)) {
                db.execSQL("CREATE TEMPORARY TABLE " + temp + " AS SELECT * FROM " + quote(table));
                saved.add(table);
            }
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : saved) {
            String temp = quote(table + "_TEMP");
            List<String> oldColumns = new ArrayList<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + temp + ")", null);
            try {
                while (cursor.moveToNext()) {
                    oldColumns.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            } finally {
                cursor.close();
            }
            List<String> targets = new ArrayList<>();
            List<String> values = new ArrayList<>();
            boolean shared = false;
            cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
            try {
                while (cursor.moveToNext()) {
                    String column = cursor.getString(cursor.getColumnIndex("name"));
                    if (oldColumns.contains(column)) {
                        targets.add(quote(column));
                        values.add(quote(column));
                        shared = true;
                    } else if (cursor.getInt(cursor.getColumnIndex("notnull")) == 1
                            && cursor.isNull(cursor.getColumnIndex("dflt_value"))) {
                        // A new NOT NULL column (a primitive field) has no old value: give it the
                        // field's zero value so the old rows can be inserted.
                        String type = cursor.getString(cursor.getColumnIndex("type"));
                        targets.add(quote(column));
                        values.add("TEXT".equalsIgnoreCase(type) ? "''" : "0");
                    }
                }
            } finally {
                cursor.close();
            }
            if (shared) {
                db.execSQL("INSERT INTO " + quote(table) + " (" + TextUtils.join(",", targets)
                        + ") SELECT " + TextUtils.join(",", values) + " FROM " + temp);
            }
            db.execSQL("DROP TABLE " + temp);
        }
    }

    private static boolean exists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
