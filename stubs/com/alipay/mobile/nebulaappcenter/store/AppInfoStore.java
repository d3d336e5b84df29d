package com.alipay.mobile.nebulaappcenter.store;

import com.alipay.mobile.nebula.appcenter.model.AppInfo;

/**
 * Stand-in for the app center's legacy app info database. App infos reach this build through the
 * new app-info manager only, so the legacy store holds none.
 */
public class AppInfoStore {
    private static final AppInfoStore INSTANCE = new AppInfoStore();

    public static AppInfoStore getInstance() {
        return INSTANCE;
    }

    public AppInfo getAppInfo(String appId, String version) {
        return null;
    }
}
