package com.alipay.tianyan.mobilesdk;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

/**
 * Monitoring state shared by the APM modules: whether the app is in background and the
 * monitoring switches read from the client config.
 */
public final class TianyanLoggingStatus {

    private TianyanLoggingStatus() {
    }

    public static boolean isMonitorBackground() {
        return CommonSimpleDispatcher.sIsMonitorBackground;
    }

    /**
     * The config value of the key from the framework's ConfigService, or defaultValue when there
     * is no such service or no value.
     */
    public static String getConfigValueByKey(String key, String defaultValue) {
        try {
            LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
            MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
            ConfigService configService = context == null ? null
                    : context.<ConfigService>findServiceByInterface(ConfigService.class.getName());
            String value = configService == null ? null : configService.getConfig(key);
            return value == null ? defaultValue : value;
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}
