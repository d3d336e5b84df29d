package com.alipay.mobile.beehive.urltransform;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Reads the client's config values through the ConfigService: a(key) / getConfigValue(key) give
 * the raw value, the other forms fall back to a default when it is absent.
 */
public class ConfigUtils {
    public static String getConfigValue(String key) {
        ConfigService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        return service == null ? null : service.getConfig(key);
    }

    public static String getConfigValue(String key, String defaultValue) {
        String value = getConfigValue(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static String a(String key) {
        return getConfigValue(key);
    }

    public static String a(String key, String defaultValue) {
        return getConfigValue(key, defaultValue);
    }

    public static boolean a(String key, boolean defaultValue) {
        String value = getConfigValue(key);
        return TextUtils.isEmpty(value) ? defaultValue : "true".equalsIgnoreCase(value.trim());
    }
}
