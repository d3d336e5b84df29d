package com.alipay.mobile.h5container.api;

/** Stand-in for the NXH5WebViewClientAdapter of the outside H5 container SDK (its page engine is a host not in this project); only the members its callers use. */
public interface NXH5WebViewClientAdapter {
    /** The page's requests by URL, with their MIME type, main-document flag and start time. */
    java.util.Map<String, com.alipay.mobile.nebulacore.web.ResourceInfo> getRequestMap();

    /** Whether the page started loading but no request of it was seen yet. */
    default boolean hasPageStartButNoInterceptRequest() {
        return false;
    }
}
