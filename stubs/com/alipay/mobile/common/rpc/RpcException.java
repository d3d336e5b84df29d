package com.alipay.mobile.common.rpc;

/** Stand-in for the mPaaS RPC library's error of a gateway call. */
public class RpcException extends RuntimeException {
    private final int code;

    public RpcException(Integer code, String msg) {
        super(msg);
        this.code = code == null ? 0 : code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return getMessage();
    }

    /** Codes below 1000 are failures on this side (no network, time-out); the gateway's start at 1000. */
    public boolean isClientError() {
        return code < 1000;
    }
}
