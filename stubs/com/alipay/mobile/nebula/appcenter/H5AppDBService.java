package com.alipay.mobile.nebula.appcenter;

import com.alipay.mobile.nebula.appcenter.model.AppInfo;

/** Stand-in for the H5 container's app database service (registered by the host's app center). */
public interface H5AppDBService {
    void onSwitchAccount();

    void clearAllTable(String exceptAppId);

    void deleteAppInfo(String appId, String version);
    String getHighestAppVersion(String appId);
    AppInfo getAppInfo(String appId, String version);
}
