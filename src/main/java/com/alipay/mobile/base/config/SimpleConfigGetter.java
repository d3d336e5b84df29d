package com.alipay.mobile.base.config;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Reads one config value from the client's ConfigService; null while no ConfigService is registered. */
public enum SimpleConfigGetter {
    INSTANCE;

    public String getConfig(String key) {
        ConfigService configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        return configService == null ? null : configService.getConfig(key);
    }

    /** The framework's own config keys (rollback switches and limits), read the same way. */
    public String getConfigForInner(String key) {
        return getConfig(key);
    }
}
