package com.alipay.mobile.nebula.wallet;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

/** Stand-in for the H5 container's bridge to the host client: its config switches, read from the config service. */
public class H5WalletWrapper {
    public static String getConfigWithProcessCache(String key) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        return configService == null ? null : configService.getConfigWithProcessCache(key, null);
    }

    /** The micro application a page runs in: the framework's top running app. */
    public static com.alipay.mobile.framework.app.MicroApplication getMicroApplication(
            com.alipay.mobile.h5container.api.H5Context context) {
        return com.alipay.mobile.framework.LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp();
    }

    /** A config switch of the host client, read from the config service. */
    public static String getConfig(String key) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        return configService == null ? null : configService.getConfig(key, null);
    }
}
