package com.ant.phone.xmedia.config;

/**
 * Stand-in for the xmedia SDK's config, which comes from the config server (a host not in this
 * project): no inference engine config is set.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getXNNConfig() {
        return "";
    }
}
