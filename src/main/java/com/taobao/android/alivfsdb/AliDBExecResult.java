package com.taobao.android.alivfsdb;

/**
 * The result of one database task: an error, or for a read the result set.
 */
public class AliDBExecResult {
    public AliDBError aliDBError;
    public AliResultSet aliResultSet;

    public AliDBExecResult() {
    }

    public AliDBExecResult(AliDBError aliDBError) {
        this.aliDBError = aliDBError;
    }

    public AliDBExecResult(AliResultSet aliResultSet) {
        this.aliResultSet = aliResultSet;
    }
}
