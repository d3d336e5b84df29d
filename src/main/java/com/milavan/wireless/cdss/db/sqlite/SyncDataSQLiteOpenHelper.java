/*
 * Holds one process-wide handle to the sync data database, opened through DatabaseCreator with the
 * name from Config and schema version 1. The first getInstance call builds it from the application
 * context, so CDSSContext.appContext must be set by then; later calls return the same object.
 * Tables are not created here: both callbacks are empty, and SqliteDataManager.createTable builds
 * the tables.
 */
package com.milavan.wireless.cdss.db.sqlite;

import android.content.Context;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.config.Config;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.module.db.DatabaseCreator;
import com.milavan.wireless.cdss.module.db.UpgradeCallback;

public class SyncDataSQLiteOpenHelper {

    private static final String DATABASE_NAME = Config.getSyncDataDatabaseName();
    private static final int DATABASE_VERSION = 1;

    private final DatabaseCreator mCreator;
    private Database mWritableDatabase;

    private static SyncDataSQLiteOpenHelper sInstance;

    public static synchronized SyncDataSQLiteOpenHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SyncDataSQLiteOpenHelper(CDSSContext.appContext.getApplicationContext());
        }
        return sInstance;
    }

    private SyncDataSQLiteOpenHelper(Context context) {
        // no database password in debug mode
        String databaseSsl = !CDSSContext.sIsDebugMode ? "DB_PASSWORD_PLACEHOLDER" : null;
        mCreator = new DatabaseCreator();
        mCreator.create(context, DATABASE_NAME, DATABASE_VERSION, databaseSsl, new UpgradeCallback() {
            @Override
            public void onCreate(Database db) {
                // DO NOTHING
            }

            // Raising DATABASE_VERSION would reach this callback, which leaves existing tables as
            // they are.
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // DO NOTHING
            }
        });
    }

    /**
     * Delegates under this object's lock. SqliteDataManager.executeSql treats a null result as a
     * missing database.
     */
    public synchronized Database getWritableDatabase() {
        return mCreator.getWriteableDatabase();
    }

    /**
     * sInstance is not cleared, so later getInstance calls still return this closed helper.
     */
    public synchronized void close() {
        mCreator.close();
    }
}
