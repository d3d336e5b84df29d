package com.alipay.multimedia.network;

/**
 * Stand-in for the media library's local caching proxy, an HTTP server on this device that this
 * build does not start; URLs for it are built on its address.
 */
public final class LocalNetworkProxy {
    private LocalNetworkProxy() {
    }

    public static String getRequestUrl() {
        return "http://localhost/";
    }
}
