/*
 * Lazily creates one process-wide database through DatabaseCreator at schema version 3 and hands
 * out its writable handle. A fresh database gets both the upload snapshot table and the
 * downward_data table. A database upgraded from version 2 only gains downward_data. Table creation
 * errors are logged, not rethrown. Access to the handle and to close is synchronized on the single
 * instance.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.content.Context;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.config.Config;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.module.db.DatabaseCreator;
import com.milavan.wireless.cdss.module.db.UpgradeCallback;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.sql.SQLException;

public class DoradoSQLiteOpenHelper {

    private static final String DATABASE_NAME = Config.getDoradoBaseDatabaseName();

    /**
     * If this is raised, onUpgrade needs a matching case; only an old version of 2 is handled
     * there.
     */
    private static final int CURRENT_DATABASE_VERSION = 3;

    /**
     * VERSION_1 and VERSION_2 hold database versions 2 and 3, so upgradeFrom1To2 moves a database
     * from 2 to 3.
     */
    private static final int VERSION_1 = 2;
    private static final int VERSION_2 = 3;

    private final DatabaseCreator mCreator;

    private static DoradoSQLiteOpenHelper sInstance;

    /**
     * Keeps only the application context, so the singleton does not hold an Activity. The first
     * caller must pass a non-null context.
     */
    public synchronized static DoradoSQLiteOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DoradoSQLiteOpenHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private DoradoSQLiteOpenHelper(Context context) {
        // 非调试模式下数据库使用密钥加密
        String key = !CDSSContext.sIsDebugMode ? "DATABASE_KEY_PLACEHOLDER" : null;
        mCreator = new DatabaseCreator();
        mCreator.create(context, DATABASE_NAME, CURRENT_DATABASE_VERSION, key, new UpgradeCallback() {
            @Override
            public void onCreate(Database db) {
                try {
                    db.executeSql("CREATE TABLE IF NOT EXISTS user_data_upload_snapshot"
                            + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "gmt_create INTEGER, "
                            + "gmt_modified INTEGER, "
                            + "user_id TEXT, "
                            + "topic TEXT, "
                            + "local_id TEXT,"
                            + "uuid TEXT, "
                            + "data TEXT, "
                            + "method INTEGER, "
                            + "status INTEGER )");
                    // New installs go straight to version 3, so the table added by the upgrade is
                    // created here too. IF NOT EXISTS makes repeating either path harmless.
                    upgradeFrom1To2(db);
                } catch (SQLException e) {
                    CDSSLogger.e("DB", "Upgrade error.", e);
                }
            }

            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // Only oldVersion 2 leads to a schema change; any other old version passes through
                // the switch untouched.
                switch (oldVersion) {
                    case VERSION_1:
                        upgradeFrom1To2(db);
                }
            }
        });
    }

    private void upgradeFrom1To2(Database db) {
        try {
            db.executeSql("CREATE TABLE IF NOT EXISTS downward_data"
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "topic TEXT, "
                    + "user_id TEXT, "
                    + "uuid TEXT, "
                    + "data TEXT, "
                    + "local_id TEXT, "
                    + "sequence TEXT, "
                    + "method INTEGER, "
                    + "sync_id TEXT, "
                    + "type INTEGER, "
                    + "feature TEXT)");
        } catch (SQLException e) {
            CDSSLogger.e("DB", "Upgrade error.", e);
        }
    }

    public synchronized Database getWritableDatabase() {
        return mCreator.getWriteableDatabase();
    }

    public synchronized void close() {
        mCreator.close();
    }
}
