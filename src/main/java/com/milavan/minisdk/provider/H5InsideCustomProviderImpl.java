/*
 * Answers each customisation query of the container with a fixed default: null for app-id
 * matching, loading view and activity class names and config values, and false for showing the
 * right close button.
 */
package com.milavan.minisdk.provider;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5InsideCustomProvider;

public class H5InsideCustomProviderImpl  implements H5InsideCustomProvider{

    @Override
    public String matchAppIdCustom(String appId) {
        // The appId argument is not read, so every input, null included, yields null.
        return null;
    }

    @Override
    public boolean shouldShowRightCloseButtonView(H5Page h5Page) {
        return false;
    }

    @Override
    public String customLoadingViewClassName() {
        return null;
    }

    @Override
    public String customH5ActivityName() {
        return null;
    }

    @Override
    public String customH5TransActivityName() {
        return null;
    }

    @Override
    public String getCustomConfig(String key) {
        return null;
    }
}
