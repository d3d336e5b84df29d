package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's HTTP cache provider (the web kernel's cache). */
public interface H5HttpCacheProvider {
    void cleanHttpCache();
}
