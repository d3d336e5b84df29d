package com.alipay.mobile.common.transport;

/** Stand-in for the mPaaS transport library's response: its status code. */
public class Response {
    private final int code;

    public Response(int code) {
        this.code = code;
    }
}
