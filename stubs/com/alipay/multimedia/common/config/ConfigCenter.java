package com.alipay.multimedia.common.config;

import com.alipay.multimedia.common.config.item.PlayerConf;

/**
 * Stand-in for the multimedia library's config center (its items are pushed by the config server,
 * a host here): it holds the player config with its defaults.
 */
public final class ConfigCenter {
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    private final PlayerConf playerConf = new PlayerConf();

    public static ConfigCenter get() {
        return INSTANCE;
    }

    public PlayerConf getPlayerConfig() {
        return playerConf;
    }
}
