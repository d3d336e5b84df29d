package com.alipay.mobile.base.config;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Reads a switch from the client's ConfigService; null while no ConfigService is registered. */
public class SwitchConfigUtils {
    public static String getConfigValue(String key) {
        ConfigService configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        return configService == null ? null : configService.getConfig(key);
    }
}
