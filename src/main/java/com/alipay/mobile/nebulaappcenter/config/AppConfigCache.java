package com.alipay.mobile.nebulaappcenter.config;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory cache of each app's config, keyed by app id; dropped when the app's package is
 * cleared.
 */
public final class AppConfigCache {
    private static final AppConfigCache instance = new AppConfigCache();

    private final Map<String, JSONObject> configs = new ConcurrentHashMap<>();

    public static AppConfigCache getInstance() {
        return instance;
    }

    public void remove(String appId) {
        if (appId != null) {
            configs.remove(appId);
        }
    }
}
