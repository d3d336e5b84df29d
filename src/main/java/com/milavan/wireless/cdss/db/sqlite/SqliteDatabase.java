/*
 * Process-wide singleton that runs raw SQL statements through the writable database of the shared
 * SyncDataSQLiteOpenHelper and reports the outcome as a SqliteResult.
 */
package com.milavan.wireless.cdss.db.sqlite;

import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.sql.SQLException;

public class SqliteDatabase {

    private SyncDataSQLiteOpenHelper businessOpenHelper;

    private static SqliteDatabase sqliteDatabase;

    private SqliteDatabase() {}

    /**
     * Synchronized so only one instance is built. The helper is attached at creation, so
     * executeSql depends on getInstance rather than on the private constructor.
     */
    public static synchronized SqliteDatabase getInstance() {
        if (sqliteDatabase == null) {
            sqliteDatabase = new SqliteDatabase();
            SyncDataSQLiteOpenHelper businessOpenHelper = SyncDataSQLiteOpenHelper.getInstance();
            sqliteDatabase.setBusinessOpenHelper(businessOpenHelper);
        }
        return sqliteDatabase;
    }

    public SqliteResult executeSql(String sql) {
        Database sqliteDatabase = businessOpenHelper.getWritableDatabase();
        try {
            sqliteDatabase.executeSql(sql);
        } catch (SQLException e) {
            CDSSLogger.error("DB", "executeSql error exception", e);
            return SqliteResult.FAIL;
        }
        return SqliteResult.SUCCESS;
    }

    public SyncDataSQLiteOpenHelper getBusinessOpenHelper() {
        return businessOpenHelper;
    }

    public void setBusinessOpenHelper(SyncDataSQLiteOpenHelper businessOpenHelper) {
        this.businessOpenHelper = businessOpenHelper;
    }
}
