/*
 * Provides the user-agent product name and token: the name is the UA string held by MiniConfig,
 * and the token is the host application's version as read by AppUtils.
 */
package com.milavan.minisdk.provider;

import com.alipay.mobile.nebula.provider.H5AliAppUaProvider;
import com.milavan.minisdk.MiniConfig;
import com.milavan.sdk.utls.AppUtils;

public class H5AliAppUaProviderImpl implements H5AliAppUaProvider {

    @Override
    public String getProductName() {
        return MiniConfig.getInstance().getUa();
    }

    @Override
    public String getProductToken() {
        return AppUtils.getAppVersion(MiniConfig.getInstance().getApplication());

    }
}
