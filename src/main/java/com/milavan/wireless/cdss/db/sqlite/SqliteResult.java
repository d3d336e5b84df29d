/*
 * Carries the outcome of a database statement as a numeric code with optional data and message
 * strings. A code of zero or above counts as success, a code above zero as an update, and the
 * negative constants name kinds of failure.
 */
package com.milavan.wireless.cdss.db.sqlite;

import android.text.TextUtils;

import java.io.Serializable;

public class SqliteResult implements Serializable {

    public static final int CDSQL_SYNTAX_ERR = -100;    // DSQL语法错误
    public static final int CDSQL_PARAM_ERR = -102;     // 参数错误
    public static final int CDSQL_EXECUTE_ERR = -103;   // 执行错误
    public static final int CDSQL_UNKNOWN_ERR = -104; // 未知错误
    public static final int CDSQL_NOTOPEN_ERR = -105;
    public static final int CDSQL_TIMEOUT = -106; // 服务超时
    public static final int CDSQL_EXCEPTION = -107; // 服务异常

    /**
     * These shared instances have public, non-final fields, so a change to one is seen by every
     * holder. SUCCESS passes both isSuccess and hasUpdated, while FAIL, TIMEOUT and EXCEPTION pass
     * neither.
     */
    public static SqliteResult SUCCESS = new SqliteResult(1);
    public static SqliteResult FAIL = new SqliteResult(-1);
    public static SqliteResult TIMEOUT = new SqliteResult(CDSQL_TIMEOUT);
    public static SqliteResult EXCEPTION = new SqliteResult(CDSQL_EXCEPTION);

    public int code;

    public String data;

    public String msg;

    public SqliteResult(int code) {
        this.code = code;
    }

    public SqliteResult(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public SqliteResult(int code, String data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    public SqliteResult() {
    }

    public boolean isSuccess() {
        return code >= 0;
    }

    public boolean hasUpdated() {
        return code > 0;
    }

    /**
     * Null, the empty string and the empty array text [] all count as no data.
     */
    public boolean isDataExist() {
        if (TextUtils.isEmpty(data)) {
            return false;
        } else if ("[]".equals(data)) {
            return false;
        }

        return true;
    }

    /**
     * Returns 0 unless the result is a success whose inner text is all digits; [[-5]] gives 0
     * because the minus sign is not a digit.
     */
    public long getLongValue() {
        if (isSuccess() && isDataExist()) {
            // [[8099879]] 先去掉前后两个、再进行类型判断
            String real = this.data.substring(2, data.length() - 2);
            // TextUtils.isDigitsOnly also returns true for an empty string, and Long.valueOf then
            // throws, so data like "[[]]" is excluded here.
            if (!TextUtils.isEmpty(real) && TextUtils.isDigitsOnly(real)) {
                return Long.valueOf(real);
            }
        }
        return 0;
    }
}
