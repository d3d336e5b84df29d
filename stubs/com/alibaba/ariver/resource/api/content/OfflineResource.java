package com.alibaba.ariver.resource.api.content;

import com.alibaba.ariver.engine.api.resources.Resource;

/** Stand-in for the mini-app container's resource held in memory: a url, its bytes and their mime type. */
public class OfflineResource implements Resource {
    private final String url;
    private byte[] bytes;
    private final String mimeType;

    public OfflineResource(String url, byte[] bytes) {
        this(url, bytes, null);
    }

    public OfflineResource(String url, byte[] bytes, String mimeType) {
        this.url = url;
        this.bytes = bytes;
        this.mimeType = mimeType;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public String getMimeType() {
        return mimeType;
    }
}
