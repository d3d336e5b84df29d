package com.alibaba.ariver.kernel.common.rpc;

import java.util.Map;

/** Stand-in for the mini-app kernel's RPC answer: the response headers and body of one call. */
public class RVRpcResponse {
    private final Map<String, String> headers;
    private final Object response;
    private final String message;

    public RVRpcResponse(Map<String, String> headers, Object response, String message) {
        this.headers = headers;
        this.response = response;
        this.message = message;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Object getResponse() {
        return response;
    }
}
