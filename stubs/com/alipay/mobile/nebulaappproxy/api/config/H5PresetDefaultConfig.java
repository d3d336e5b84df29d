package com.alipay.mobile.nebulaappproxy.api.config;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Stand-in for the app proxy's preset default configs. The defaults ship with the container SDK,
 * which is not in this build, so none are set.
 */
public class H5PresetDefaultConfig {
    public static void initDefaultConfig() {
        LoggerFactory.getTraceLogger().info("H5PresetDefaultConfig", "no preset default configs in this build");
    }
}
