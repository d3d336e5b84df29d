package com.alipay.mobile.antui.excutor;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Stand-in for the UI library's executor registry: its config executor reads the host's
 * ConfigService when one is registered.
 */
public class AntUIExecutorManager {
    private static final AntUIExecutorManager INSTANCE = new AntUIExecutorManager();

    private final ConfigExecutor configExecutor = new ConfigExecutor() {
        @Override
        public String getConfig(String key) {
            ConfigService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            return service == null ? null : service.getConfig(key);
        }
    };

    public static AntUIExecutorManager getInstance() {
        return INSTANCE;
    }

    public ConfigExecutor getConfigExecutor() {
        return configExecutor;
    }
}
