package com.taobao.android.alivfsdb;

/**
 * The result of an extension task; it carries the extension type beside the plain result.
 */
public class AliDBExecExtResult extends AliDBExecResult {
    public String extType;

    public AliDBExecExtResult(AliDBError aliDBError) {
        super(aliDBError);
    }

    public AliDBExecExtResult(String extType, AliDBExecResult result) {
        super(result.aliDBError);
        this.extType = extType;
        this.aliResultSet = result.aliResultSet;
    }
}
