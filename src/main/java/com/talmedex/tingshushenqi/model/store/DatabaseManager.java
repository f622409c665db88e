/*
 * Opens the app's SQLite database once, wraps it in a greenDAO master and keeps one default
 * session. BookDatabase builds on that session, while createDaoSession hands out separate
 * sessions, each with its own cache.
 */
package com.talmedex.tingshushenqi.model.store;

import android.database.sqlite.SQLiteDatabase;

import com.talmedex.tingshushenqi.AppApplication;
import com.talmedex.tingshushenqi.model.gen.SchemaDaoMaster;
import com.talmedex.tingshushenqi.model.gen.SchemaDaoSession;

public class DatabaseManager {
    private static final String DATABASE_NAME = "FreeListenBook";
    private SchemaDaoSession daoSession;
    private SchemaDaoMaster daoMaster;
    private SQLiteDatabase database;
    private static volatile DatabaseManager instance;

    private DatabaseManager() {

        // Opening the database for writing runs DatabaseOpenHelper's create or upgrade step before
        // any DAO is used. The application context must already be available when getInstance is
        // first called.
        database = new DatabaseOpenHelper(AppApplication.getAppContext(),
                DATABASE_NAME, null).getWritableDatabase();
        daoMaster = new SchemaDaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public SchemaDaoSession getDaoSession() {
        return  daoSession;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public SchemaDaoSession createDaoSession() {
        return daoMaster.newSession();
    }
}
