package com.litesuits.orm.db;

import android.content.Context;

/**
 * Stand-in for LiteOrm's DataBaseConfig: which database file to open and its schema version.
 */
public class DataBaseConfig {
    public static final int DEFAULT_DB_VERSION = 1;

    public Context context;
    public String dbName;
    public int dbVersion = DEFAULT_DB_VERSION;
    public boolean debugged;

    public DataBaseConfig(Context context, String dbName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dbName = dbName;
    }
}
