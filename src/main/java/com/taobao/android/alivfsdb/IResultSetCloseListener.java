package com.taobao.android.alivfsdb;

/**
 * Told when a result set is closed, which ends its read task.
 */
public interface IResultSetCloseListener {
    void onResultSetClose();
}
