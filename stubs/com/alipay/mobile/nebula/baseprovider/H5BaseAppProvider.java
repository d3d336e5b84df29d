package com.alipay.mobile.nebula.baseprovider;

import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.provider.H5AppProvider;

/** Stand-in for the H5BaseAppProvider of the outside H5 container SDK: the default app provider, which here knows no installed offline app. */
public class H5BaseAppProvider implements H5AppProvider {
    @Override
    public AppInfo getAppInfo(String appId, String scene, String version) {
        return null;
    }

    @Override
    public String getWalletAppName(String appId) {
        return null;
    }

    @Override
    public String getWalletAppDesc(String appId) {
        return null;
    }

    @Override
    public String getWalletIconUrl(String appId) {
        return null;
    }
}
