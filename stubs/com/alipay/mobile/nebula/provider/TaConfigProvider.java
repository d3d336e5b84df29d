package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's per-mini-app config provider (configs from the config server). */
public interface TaConfigProvider {
    /** The config value of the key for the app, or null. */
    String getTinyAppConfig(String appId, String key);

    /** Loads the app's configs into memory. */
    void loadTinyAppConfig(String appId);

    /** Drops the app's configs from memory. */
    void releaseTinyAppConfig(String appId);
}
