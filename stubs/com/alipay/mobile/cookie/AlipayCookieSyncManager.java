package com.alipay.mobile.cookie;

/** Stand-in for the container's cookie sync manager: holds the custom one the host sets. */
public class AlipayCookieSyncManager {
    private static final AlipayCookieSyncManager INSTANCE = new AlipayCookieSyncManager();
    private IAlipayCookieSyncManager custom;

    public static AlipayCookieSyncManager get() {
        return INSTANCE;
    }

    public void setCustomCookieSyncManager(IAlipayCookieSyncManager manager) {
        custom = manager;
    }
}
