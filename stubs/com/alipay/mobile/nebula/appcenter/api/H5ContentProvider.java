package com.alipay.mobile.nebula.appcenter.api;

/** Stand-in for the H5ContentProvider of the outside H5 container SDK: serves a session's offline package content; only the members its callers use. */
public interface H5ContentProvider {
    /** The session's package content at the url, or null when the package has none. */
    android.webkit.WebResourceResponse getContent(String url);
}
