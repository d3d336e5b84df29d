package com.alipay.mobile.nebulax.engine.api.proxy;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's service of the native cube render engine. */
@DefaultImpl("com.alipay.mobile.nebulax.integration.base.proxy.NXCubeServiceProxy")
public interface NXCubeService extends Proxiable {
    /** Whether the app may render with the cube engine. */
    boolean isSupportApp(String appId);

    /** Whether cube is forced on for the app, skipping all checks. */
    boolean forceStartCube(String appId);
}
