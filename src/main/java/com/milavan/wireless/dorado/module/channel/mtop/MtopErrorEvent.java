/*
 * Error event that MtopListener posts on the EventBus when an MTOP call fails. It records which
 * request type failed, the MTOP return code and message, and a category taken from three
 * constants. The constructor sets the deprecated system-error flag and a default user-facing
 * message from that category, and the is-methods compare against it.
 */
package com.milavan.wireless.dorado.module.channel.mtop;

public class MtopErrorEvent {

    public static final int ERROR_TYPE_NETWORK         = 1000; // 网络请求错误
    public static final int ERROR_TYPE_MTOP_SYSTEM     = 2000; // mtop系统错误
    public static final int ERROR_TYPE_BIZ             = 3000; // Mtop业务错误
    /**
     * Matches the request type the sender passed, so subscribers can tell their own failures
     * apart.
     */
    private int requestType;
    @Deprecated
    private boolean isSystemError        = false;// 是否网络异常
    /**
     * Only changed through its setter; it stays false otherwise.
     */
    private boolean isNeedReload         = false;
    private String  retCode;
    private String  retMsg;
    /**
     * One of the three ERROR_TYPE constants; isNetworkError, isMtopSystemError and isBizError each
     * test it for equality.
     */
    private int     errorType;
    /**
     * Set by MtopListener only when the request context was a String; otherwise it stays null.
     */
    public String dataId;
    @Deprecated
    public static final String ERR_CODE_NETWORK = "ANDROID_SYS_NETWORK_ERROR";
    @Deprecated
    public static final String ERR_CODE_FAIL_SYS_SERVICE_TIMEOUT = "FAIL_SYS_SERVICE_TIMEOUT";

    public MtopErrorEvent(int requestType) {
        // With no category given, the error counts as a business error.
        this(requestType, ERROR_TYPE_BIZ);
    }

    public MtopErrorEvent(int requestType, int errorType) {
        this.requestType = requestType;
        this.errorType = errorType;
        // Both system categories get the same default message, which a later setRetMsg replaces,
        // even with null. An unknown errorType leaves the message null and makes all three
        // is-methods return false.
        switch (errorType) {
            case ERROR_TYPE_BIZ:
                isSystemError = false;
                break;
            case ERROR_TYPE_MTOP_SYSTEM:
                isSystemError = true;
                retMsg = "您的网络不太顺畅";
                break;
            case ERROR_TYPE_NETWORK:
                isSystemError = true;
                retMsg = "您的网络不太顺畅";
                break;
        }
    }

    public int getRequestType() {
        return requestType;
    }

    /**
     * 是否网络/系统异常
     */
    @Deprecated
    public boolean isSystemError() {
        return isSystemError;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public boolean isNeedReload() {
        return isNeedReload;
    }

    public void setNeedReload(boolean isNeedReload) {
        this.isNeedReload = isNeedReload;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public boolean isNetworkError() {
        return errorType == ERROR_TYPE_NETWORK;
    }

    public boolean isMtopSystemError() {
        return errorType == ERROR_TYPE_MTOP_SYSTEM;
    }

    public boolean isBizError() {
        return errorType == ERROR_TYPE_BIZ;
    }
}
