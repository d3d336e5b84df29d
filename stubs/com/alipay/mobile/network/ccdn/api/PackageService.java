package com.alipay.mobile.network.ccdn.api;

/**
 * Stand-in for the client CDN (CCDN) package service. There is no CDN edge here, so it is
 * switched off for every app: nothing is prefetched or served from it, and callers fall back to
 * the normal package download.
 */
public class PackageService {
    public boolean isEnabled(TinyAppInfo appInfo) {
        return false;
    }

    public boolean isAvailable(TinyAppInfo appInfo) {
        return false;
    }

    public boolean isSyncPackageResourceAPIAvailable() {
        return false;
    }

    public byte[] getResourceContent(String url, String appId) {
        return null;
    }

    public void prefetch(TinyAppInfo appInfo) {
    }

    public void onAppStart(TinyAppInfo appInfo) {
    }

    public void onAppExit(TinyAppInfo appInfo) {
    }

    /** Opens a connection to the CDN edge ahead of the app's requests; there is no edge here. */
    public void prepare(String appId) {
    }
}
