package com.milavan.sdk.user.api.weex;

/**
 * The error of a failed request as handed to weex: its message and server code.
 */
public class ErrorInfo {
    public String msg;
    public String code;

    public ErrorInfo(String msg, String code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMessage() {
        return msg;
    }
}
