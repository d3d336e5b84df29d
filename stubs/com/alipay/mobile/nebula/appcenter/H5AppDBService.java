package com.alipay.mobile.nebula.appcenter;

/** Stand-in for the H5 container's app database service (registered by the host's app center). */
public interface H5AppDBService {
    void onSwitchAccount();

    void clearAllTable(String exceptAppId);
}
