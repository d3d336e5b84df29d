package com.milavan.wireless.cdss.module.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;

/**
 * One open sync database: runs SQL, queries into a DataSet, and writes rows in transactions.
 */
public class Database {
    private final SQLiteDatabase db;

    Database(SQLiteDatabase db) {
        this.db = db;
    }

    public void executeSql(String sql) throws SQLException {
        try {
            db.execSQL(sql);
        } catch (RuntimeException e) {
            throw new SQLException(e.getMessage() + " SQL: " + sql, e);
        }
    }

    public void executeSql(String sql, Object[] args) throws SQLException {
        try {
            db.execSQL(sql, args == null ? new Object[0] : args);
        } catch (RuntimeException e) {
            throw new SQLException(e.getMessage() + " SQL: " + sql, e);
        }
    }

    /** Runs a query; an SQL failure comes back as the DataSet's mError instead of an exception. */
    public DataSet executeQuery(String sql, String[] args) {
        try {
            return new DataSet(db.rawQuery(sql, args), null);
        } catch (RuntimeException e) {
            return new DataSet(null, new DataSet.Error(-1, e.getMessage()));
        }
    }

    public long insert(String table, ContentValues values) {
        return db.insert(table, null, values);
    }

    public int update(String table, ContentValues values, String where, String[] whereArgs) {
        return db.update(table, values, where, whereArgs);
    }

    public int delete(String table, String where, String[] whereArgs) {
        return db.delete(table, where, whereArgs);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }
}
