package com.alibaba.sdk.android.oss.model;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Stand-in for the object-storage SDK's download result: status and the object's content.
 */
public class GetObjectResult {

    private final int statusCode;
    private final byte[] content;

    public GetObjectResult(int statusCode, byte[] content) {
        this.statusCode = statusCode;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public InputStream getObjectContent() {
        return content == null ? null : new ByteArrayInputStream(content);
    }

    public long getContentLength() {
        return content == null ? 0 : content.length;
    }
}
