package com.alibaba.ariver.kernel.common.network.http;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the mini-app kernel's HTTP request, built with newBuilder(). */
public class RVHttpRequest {
    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final boolean useSpdy;
    private final long timeout;
    private final boolean useCache;
    private final byte[] requestData;

    private RVHttpRequest(Builder builder) {
        this.timeout = builder.timeout;
        this.requestData = builder.requestData;
        this.useCache = builder.useCache;
        this.url = builder.url;
        this.method = builder.method == null ? "GET" : builder.method;
        this.headers = builder.headers == null ? new HashMap<String, String>() : builder.headers;
        this.useSpdy = builder.useSpdy;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isUseSpdy() {
        return useSpdy;
    }

    /** Connect and read timeout in ms; 0 for the default. */
    public long getTimeout() {
        return timeout;
    }

    public boolean isUseCache() {
        return useCache;
    }

    /** The body to send, or null. */
    public byte[] getRequestData() {
        return requestData;
    }

    public static class Builder {
        private String url;
        private String method;
        private Map<String, String> headers;
        private boolean useSpdy;
        private long timeout;
        private boolean useCache;
        private byte[] requestData;

        public Builder requestData(byte[] requestData) {
            this.requestData = requestData;
            return this;
        }

        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder useCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder useSpdy(boolean useSpdy) {
            this.useSpdy = useSpdy;
            return this;
        }

        public RVHttpRequest build() {
            return new RVHttpRequest(this);
        }
    }
}
