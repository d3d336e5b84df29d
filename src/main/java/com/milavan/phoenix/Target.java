package com.milavan.phoenix;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * Where a router key leads: either a plain URL (an activity_autoscan:// class or any other URI),
 * or a page URL opened through a handler such as cp://weex or cp://h5, in which case the target
 * URL is the handler with the page in its "url" query parameter.
 */
public class Target {
    @Nullable
    private final String handleName;
    @NonNull
    private final String pageUrl;

    Target(@Nullable String handleName, @NonNull String pageUrl) {
        this.handleName = handleName;
        this.pageUrl = pageUrl;
    }

    @Nullable
    public String getHandleName() {
        return handleName;
    }

    @NonNull
    public String getPageUrl() {
        return pageUrl;
    }

    @NonNull
    public String toTargetUrl() {
        if (TextUtils.isEmpty(handleName)) {
            return pageUrl;
        }
        return Uri.parse(handleName).buildUpon().appendQueryParameter("url", pageUrl).build().toString();
    }

    @Override
    public String toString() {
        return toTargetUrl();
    }
}
