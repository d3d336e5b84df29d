package com.milavan.phoenix;

import android.support.annotation.NonNull;

/**
 * Builds a target that opens a page URL through a handler (for example cp://weex).
 */
public class TargetBuilder {
    private String handleName;
    private String pageUrl;

    @NonNull
    public TargetBuilder setHandleName(String handleName) {
        this.handleName = handleName;
        return this;
    }

    @NonNull
    public TargetBuilder setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    @NonNull
    public Target create() {
        return new Target(handleName, pageUrl == null ? "" : pageUrl);
    }
}
