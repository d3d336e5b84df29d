package com.alipay.mobile.common.transport.http;

/** Stand-in for the transport library's HTTP failure: a code (e.g. 13 for a timeout) and a message. */
public class HttpException extends Exception {
    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
