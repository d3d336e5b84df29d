package com.alibaba.ariver.resource.api.content;

import com.alibaba.ariver.engine.api.resources.Resource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the mini-app container's resource fetched from its url: getStream gives a
 * NetworkStream with the added request headers; getBytes reads it all once (null when the fetch failed).
 * A package request is not served from the HTTP cache.
 */
public class OnlineResource implements Resource {
    private final String url;
    private final String mimeType;
    private final Map<String, String> requestHeaders = new LinkedHashMap<>();
    private boolean packageRequest;
    private NetworkStream stream;
    private byte[] bytes;

    public OnlineResource(String url, String mimeType) {
        this.url = url;
        this.mimeType = mimeType;
    }

    public void setPackageRequest(boolean packageRequest) {
        this.packageRequest = packageRequest;
    }

    public void addRequestHeader(String name, String value) {
        requestHeaders.put(name, value);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public synchronized InputStream getStream() {
        if (stream == null) {
            stream = new NetworkStream(url, requestHeaders, !packageRequest);
        }
        return stream;
    }

    @Override
    public synchronized byte[] getBytes() {
        if (bytes == null) {
            InputStream real = ((NetworkStream) getStream()).getRealStream();
            if (real == null) {
                return null;
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = real.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                real.close();
                bytes = out.toByteArray();
            } catch (IOException e) {
                return null;
            }
        }
        return bytes;
    }

    @Override
    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
