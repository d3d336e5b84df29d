package com.milavan.wireless.cdss.module.db;

import android.database.Cursor;

/**
 * Rows of a query, read one at a time with next(); mError is set when the query failed.
 */
public class DataSet {

    /** Why a query failed. */
    public static class Error {
        public final int errorCode;
        public final String errorMessage;

        public Error(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }
    }

    public final Error mError;
    private final Cursor cursor;

    DataSet(Cursor cursor, Error error) {
        this.cursor = cursor;
        this.mError = error;
    }

    public boolean next() {
        return cursor != null && cursor.moveToNext();
    }

    public int getColumnIndex(String column) {
        return cursor.getColumnIndex(column);
    }

    public String getString(int index) {
        return index < 0 ? null : cursor.getString(index);
    }

    public int getInt(int index) {
        return index < 0 ? 0 : cursor.getInt(index);
    }

    public long getLong(int index) {
        return index < 0 ? 0 : cursor.getLong(index);
    }

    public void close() {
        if (cursor != null) {
            cursor.close();
        }
    }
}
