package com.alipay.mobile.nebulax.integration.base.proxy;

import android.content.Context;

import com.alipay.mobile.nebulax.engine.api.proxy.NXUcService;

/**
 * The web kernel service. The third-party web kernel is not part of this build, so there is no
 * kernel version and pages use the system web view's user agent.
 */
public class NXUcServiceProxy implements NXUcService {
    @Override
    public String getUcVersion() {
        return null;
    }

    @Override
    public String getDefaultUserAgent(Context context) {
        return null;
    }
}
