package com.alibaba.ariver.resource.api.prepare;

/** Stand-in for the mini-app container's failure of a prepare step. */
public class PrepareException extends Exception {
    private final String code;
    private boolean needShowFail;

    public PrepareException(String code, String message) {
        super(code + ": " + message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** Whether the failure is shown to the user (a fail page) rather than an error page. */
    public boolean isNeedShowFail() {
        return needShowFail;
    }

    public void setNeedShowFail(boolean needShowFail) {
        this.needShowFail = needShowFail;
    }
}
