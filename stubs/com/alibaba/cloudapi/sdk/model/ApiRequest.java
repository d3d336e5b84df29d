package com.alibaba.cloudapi.sdk.model;

import com.alibaba.cloudapi.sdk.enums.HttpMethod;

/**
 * Stand-in for the cloud API gateway SDK's request: method, path and body.
 */
public class ApiRequest {
    private final HttpMethod method;
    private final String path;
    private final byte[] body;

    public ApiRequest(HttpMethod method, String path, byte[] body) {
        this.method = method;
        this.path = path;
        this.body = body;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public byte[] getBody() {
        return body;
    }
}
