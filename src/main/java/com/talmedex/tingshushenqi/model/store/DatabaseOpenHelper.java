/*
 * Supplies the open helper that DatabaseManager uses for the database file, overriding only the
 * upgrade step. On a schema version change, it hands the listed DAO tables to MigrationHelper.
 * MigrationHelper keeps their data across the change and rebuilds the tables through two
 * callbacks, which call the generated create and drop methods.
 */
package com.talmedex.tingshushenqi.model.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.talmedex.tingshushenqi.model.gen.BookBeanDao;
import com.talmedex.tingshushenqi.model.gen.BookChapterBeanDao;
import com.talmedex.tingshushenqi.model.gen.CollectRecordBeanDao;
import com.talmedex.tingshushenqi.model.gen.DownloadRecordBeanDao;
import com.talmedex.tingshushenqi.model.gen.DownloadTaskBeanDao;
import com.talmedex.tingshushenqi.model.gen.EvaluateRecordBeanDao;
import com.talmedex.tingshushenqi.model.gen.HistoryRecordBeanDao;
import com.talmedex.tingshushenqi.model.gen.LikeRecordBeanDao;
import com.talmedex.tingshushenqi.model.gen.NoticeBeanDao;
import com.talmedex.tingshushenqi.model.gen.SchemaDaoMaster;
import com.talmedex.tingshushenqi.model.gen.SearchRecordBeanDao;

import org.greenrobot.greendao.database.Database;

public class DatabaseOpenHelper extends SchemaDaoMaster.SchemaOpenHelper {

    public DatabaseOpenHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // migrates the listed tables, creating and dropping the schema through the callbacks
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database database, boolean ifNotExists) {
                        // ifNotExists stops the create step from failing on a table that is
                        // already there.
                        SchemaDaoMaster.createAllTables(database, ifNotExists);
                    }

                    @Override
                    public void onDropAllTables(Database database, boolean ifExists) {
                        // ifExists lets the drop step pass over tables that are absent.
                        SchemaDaoMaster.dropAllTables(database, ifExists);

                    }
                },
                BookBeanDao.class, BookChapterBeanDao.class, CollectRecordBeanDao.class,
                DownloadRecordBeanDao.class, DownloadTaskBeanDao.class, EvaluateRecordBeanDao.class,
                HistoryRecordBeanDao.class, LikeRecordBeanDao.class, NoticeBeanDao.class, SearchRecordBeanDao.class);

    }
}
