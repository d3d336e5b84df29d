package com.alipay.mobile.nebulax.integration.mpaas;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.proxy.RVAppFactory;
import com.alipay.mobile.nebulax.integration.mpaas.app.NebulaApp;

/** Makes the container's app nodes: each app is a NebulaApp, which also serves the legacy H5 session API. */
public class NebulaAppFactory implements RVAppFactory {
    @Override
    public AppNode createApp(AppManager appManager) {
        return new NebulaApp(appManager);
    }
}
