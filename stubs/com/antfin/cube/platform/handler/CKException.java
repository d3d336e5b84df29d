package com.antfin.cube.platform.handler;

/** Stand-in for the native cube render engine's reported error, with its kind. */
public class CKException extends Exception {
    private final CKErrorType errCode;
    private final String appInstanceId;
    private final String pageInstanceId;

    public CKException(CKErrorType errCode, String message) {
        this(errCode, message, null, null);
    }

    public CKException(CKErrorType errCode, String message, String appInstanceId, String pageInstanceId) {
        super(message);
        this.errCode = errCode;
        this.appInstanceId = appInstanceId;
        this.pageInstanceId = pageInstanceId;
    }

    /** The error's short title (its message). */
    public String getTitle() {
        return getMessage();
    }

    public String getAppInstanceId() {
        return appInstanceId;
    }

    public String getPageInstanceId() {
        return pageInstanceId;
    }

    public CKErrorType getErrCode() {
        return errCode;
    }
}
