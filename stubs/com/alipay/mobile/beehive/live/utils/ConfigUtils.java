package com.alipay.mobile.beehive.live.utils;

import com.alipay.mobile.base.config.SimpleConfigGetter;

/** Stand-in for the live SDK's config helper: a value from the client's config service. */
public class ConfigUtils {
    public static String getConfig(String key) {
        return SimpleConfigGetter.INSTANCE.getConfig(key);
    }
}
