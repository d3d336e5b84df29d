package com.alipay.mobile.nebula.webview;

/** Stand-in for the H5 container's entry of a web view's history. */
public class APWebHistoryItem {
    private final String url;
    private final String originalUrl;
    private final String title;

    public APWebHistoryItem(String url, String originalUrl, String title) {
        this.url = url;
        this.originalUrl = originalUrl;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getTitle() {
        return title;
    }
}
