package com.milavan.cnloginsdk.exception;

/** A gateway request that failed, with the server's error code and message. */
public class NetworkRequestException extends Exception {
    private final String errorCode;
    private final String errorMsg;

    public NetworkRequestException(String errorCode, String errorMsg) {
        super(errorCode + ": " + errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
