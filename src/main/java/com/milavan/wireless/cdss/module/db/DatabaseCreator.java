package com.milavan.wireless.cdss.module.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a named sync database at a version, creating or upgrading it through the callback. The
 * key of an encrypted database is accepted; the database here is Android's plain SQLite.
 */
public class DatabaseCreator {
    private SQLiteOpenHelper helper;
    private Database database;

    public synchronized void create(Context context, String name, int version, String key, final UpgradeCallback callback) {
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                if (callback != null) {
                    callback.onCreate(new Database(db));
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (callback != null) {
                    callback.onUpgrade(new Database(db), oldVersion, newVersion);
                }
            }
        };
    }

    /** The open database, or null when it cannot be opened. */
    public synchronized Database getWriteableDatabase() {
        if (database == null && helper != null) {
            try {
                database = new Database(helper.getWritableDatabase());
            } catch (RuntimeException e) {
                return null;
            }
        }
        return database;
    }

    public synchronized void close() {
        if (helper != null) {
            helper.close();
        }
        database = null;
    }
}
