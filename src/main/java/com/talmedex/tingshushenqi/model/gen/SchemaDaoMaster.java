/*
 * Builds and opens the SQLite schema for ten entity tables through greenDAO. The static table
 * helpers create or drop every table in one fixed order, and the open helpers run them when
 * Android finds a new database file or one at an older version. A master instance registers one
 * DAO class per table, so each newSession call can hand their configs to a SchemaDaoSession. The
 * usual path is open helper, then getWritableDb, then a master on that database, then newSession.
 * A new entity has to be added to both table helpers, the constructor and the session.
 */
package com.talmedex.tingshushenqi.model.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 12): knows all DAOs.
*/ 
public class SchemaDaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers store this in the database file. Raising it sends an existing file at a
     * lower version through onUpgrade: a file at 11 opened with 12 calls onUpgrade(db, 11, 12),
     * which under DevOpenHelper wipes all rows.
     */
    public static final int SCHEMA_VERSION = 12;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, each CREATE TABLE fails if the table is already there, so
        // callers pass true only when some tables may already exist.
        BookBeanDao.createTable(db, ifNotExists);
        BookChapterBeanDao.createTable(db, ifNotExists);
        CollectRecordBeanDao.createTable(db, ifNotExists);
        DownloadRecordBeanDao.createTable(db, ifNotExists);
        DownloadTaskBeanDao.createTable(db, ifNotExists);
        EvaluateRecordBeanDao.createTable(db, ifNotExists);
        HistoryRecordBeanDao.createTable(db, ifNotExists);
        LikeRecordBeanDao.createTable(db, ifNotExists);
        NoticeBeanDao.createTable(db, ifNotExists);
        SearchRecordBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a missing table raises no error, which the upgrade path relies on
        // when an older file lacks a newer table.
        BookBeanDao.dropTable(db, ifExists);
        BookChapterBeanDao.dropTable(db, ifExists);
        CollectRecordBeanDao.dropTable(db, ifExists);
        DownloadRecordBeanDao.dropTable(db, ifExists);
        DownloadTaskBeanDao.dropTable(db, ifExists);
        EvaluateRecordBeanDao.dropTable(db, ifExists);
        HistoryRecordBeanDao.dropTable(db, ifExists);
        LikeRecordBeanDao.dropTable(db, ifExists);
        NoticeBeanDao.dropTable(db, ifExists);
        SearchRecordBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all tables on upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static com.talmedex.tingshushenqi.model.gen.SchemaDaoSession newDevSession(Context context, String name) {
        // Each call builds a new DevOpenHelper, and getWritableDb either creates the tables or
        // drops and recreates them when the stored version is older.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        com.talmedex.tingshushenqi.model.gen.SchemaDaoMaster daoMaster = new com.talmedex.tingshushenqi.model.gen.SchemaDaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps a raw Android database in greenDAO's Database interface and hands off to the other
     * constructor.
     */
    public SchemaDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public SchemaDaoMaster(Database db) {
        // The base class keeps db and the version. Each registerDaoClass call then adds a
        // DaoConfig for that DAO to daoConfigMap, which every session clones from.
        super(db, SCHEMA_VERSION);
        registerDaoClass(BookBeanDao.class);
        registerDaoClass(BookChapterBeanDao.class);
        registerDaoClass(CollectRecordBeanDao.class);
        registerDaoClass(DownloadRecordBeanDao.class);
        registerDaoClass(DownloadTaskBeanDao.class);
        registerDaoClass(EvaluateRecordBeanDao.class);
        registerDaoClass(HistoryRecordBeanDao.class);
        registerDaoClass(LikeRecordBeanDao.class);
        registerDaoClass(NoticeBeanDao.class);
        registerDaoClass(SearchRecordBeanDao.class);
    }
    
    /**
     * Uses the Session identity scope, so entities loaded through this session are held and reused
     * per key.
     */
    public com.talmedex.tingshushenqi.model.gen.SchemaDaoSession newSession() {
        return new com.talmedex.tingshushenqi.model.gen.SchemaDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public com.talmedex.tingshushenqi.model.gen.SchemaDaoSession newSession(IdentityScopeType type) {
        return new com.talmedex.tingshushenqi.model.gen.SchemaDaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only on a file with no tables yet, so a plain
            // CREATE TABLE is enough.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all tables on upgrade and creates them again.
     */
    public static class DevOpenHelper extends SchemaOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // All stored rows are lost here: every table is dropped with ifExists true, then
            // onCreate rebuilds each one empty at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
