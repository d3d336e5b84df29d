package com.taobao.android.alivfsdb;

/**
 * The error of one database task: a code and a message.
 */
public class AliDBError {
    public int errorCode;
    public String errorMsg;

    public AliDBError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMsg;
    }
}
