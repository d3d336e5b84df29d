package com.alipay.mobile.common.transport.h5;

import com.alipay.mobile.common.transport.http.HttpUrlHeader;

import java.io.InputStream;

/** Stand-in for the transport library's answer to an H5 request: status code, headers and body. */
public class H5HttpUrlResponse {
    private final int code;
    private final HttpUrlHeader header;
    private final InputStream inputStream;

    public H5HttpUrlResponse(int code, HttpUrlHeader header, InputStream inputStream) {
        this.code = code;
        this.header = header;
        this.inputStream = inputStream;
    }

    public int getCode() {
        return code;
    }

    public HttpUrlHeader getHeader() {
        return header;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
