package com.alipay.mobile.nebulax.integration.base.proxy;

import com.alipay.mobile.nebulax.engine.api.proxy.NXCubeService;

/**
 * The cube engine service. The native cube render engine is not part of this build, so no app
 * is rendered with it and apps fall back to the web view.
 */
public class NXCubeServiceProxy implements NXCubeService {
    @Override
    public boolean isSupportApp(String appId) {
        return false;
    }

    @Override
    public boolean forceStartCube(String appId) {
        return false;
    }
}
