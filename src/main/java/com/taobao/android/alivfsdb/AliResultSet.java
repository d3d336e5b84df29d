package com.taobao.android.alivfsdb;

import android.database.Cursor;

/**
 * The rows of a read task, over a cursor. Closing it tells the close listener once.
 */
public class AliResultSet {
    private final Cursor cursor;
    private IResultSetCloseListener onCloseListener;
    private boolean closed;

    public AliResultSet(Cursor cursor) {
        this.cursor = cursor;
    }

    public void setOnCloseListener(IResultSetCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public boolean next() {
        return cursor.moveToNext();
    }

    public String getString(int column) {
        return cursor.getString(column);
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        cursor.close();
        if (onCloseListener != null) {
            onCloseListener.onResultSetClose();
        }
    }
}
