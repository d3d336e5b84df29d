package com.alibaba.ariver.app.proxy;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's factory of app nodes; the integration registers its own. */
@DefaultImpl("com.alipay.mobile.nebulax.integration.mpaas.NebulaAppFactory")
public interface RVAppFactory extends Proxiable {
    AppNode createApp(AppManager appManager);
}
