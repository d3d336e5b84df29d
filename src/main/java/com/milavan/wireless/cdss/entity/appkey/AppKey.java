package com.milavan.wireless.cdss.entity.appkey;

/**
 * The push app key of one environment; subclasses give the environment code.
 */
public abstract class AppKey {
    private final String appKey;

    public AppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public abstract int getEnvValue();
}
