package com.alipay.mobile.common.transport;

/** Stand-in for the mPaaS transport library's request: a URL that can be cancelled. */
public class Request {
    private final String url;
    private volatile boolean cancelled;

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCanceled() {
        return cancelled;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + url + "}";
    }
}
