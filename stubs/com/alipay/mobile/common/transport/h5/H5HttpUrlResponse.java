package com.alipay.mobile.common.transport.h5;

import com.alipay.mobile.common.transport.http.HttpUrlHeader;

import java.io.InputStream;

/** Stand-in for the transport library's answer to an H5 request: status line, headers and body. */
public class H5HttpUrlResponse {
    private final int code;
    private final String message;
    private final HttpUrlHeader header;
    private final InputStream inputStream;

    public H5HttpUrlResponse(int code, String message, HttpUrlHeader header, InputStream inputStream) {
        this.code = code;
        this.message = message;
        this.header = header;
        this.inputStream = inputStream;
    }

    public int getCode() {
        return code;
    }

    public org.apache.http.StatusLine getStatusLine() {
        return new org.apache.http.message.BasicStatusLine(org.apache.http.HttpVersion.HTTP_1_1, code, message);
    }

    public HttpUrlHeader getHeader() {
        return header;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
