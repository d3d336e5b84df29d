package com.milavan.wireless.cdss.db.sqlite;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.utils.CDSSLogger;

public class SqliteDatabase {

    private SyncDataSQLiteOpenHelper businessOpenHelper;

    private static SqliteDatabase sqliteDatabase;

    private SqliteDatabase() {}

    /**
     * The open helper is made on the first call with whatever app context is present then, and is
     * never replaced.
     */
    public static synchronized SqliteDatabase getInstance() {
        if (sqliteDatabase == null) {
            sqliteDatabase = new SqliteDatabase();
            SyncDataSQLiteOpenHelper businessOpenHelper = new SyncDataSQLiteOpenHelper(CDSSContext.appContext);
            sqliteDatabase.setBusinessOpenHelper(businessOpenHelper);
        }
        return sqliteDatabase;
    }

    /**
     * Only SQLException is caught and turned into FAIL, so other runtime errors reach the caller.
     */
    public SqliteResult executeSql(String sql) {
        SQLiteDatabase sqliteDatabase = businessOpenHelper.getWritableDatabase();
        try {
            sqliteDatabase.execSQL(sql);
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
