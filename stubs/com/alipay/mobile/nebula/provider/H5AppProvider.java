package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.nebula.appcenter.model.AppInfo;

/** Stand-in for the H5 container's legacy app provider. */
public interface H5AppProvider {
    AppInfo getAppInfo(String appId, String scene, String version);

    String getWalletAppName(String appId);

    String getWalletAppDesc(String appId);

    String getWalletIconUrl(String appId);
}
