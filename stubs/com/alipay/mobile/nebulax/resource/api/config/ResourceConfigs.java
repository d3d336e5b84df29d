package com.alipay.mobile.nebulax.resource.api.config;

import android.text.TextUtils;

import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

/** Stand-in for the mini-app container's resource settings read from the config service, with the caller's default when unset. */
public class ResourceConfigs {
    public static String get(String key, String defaultValue) {
        String value = NXResourceUtils.getConfig(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
