package com.alipay.mobile.nebula.appcenter.api;

/** Stand-in for the H5ContentProvider of the outside H5 container SDK: serves a session's offline package content; only the members its callers use. */
public interface H5ContentProvider {
    /** The session's package content at the url, or null when the package has none. */
    android.webkit.WebResourceResponse getContent(String url);

    /** Takes the content of a url that the provider answers (null when it has none). */
    interface ResponseListen {
        void onGetResponse(android.webkit.WebResourceResponse response);
    }
}
