package com.alipay.mobile.beehive.cityselect.util;

import com.alipay.mobile.base.config.SimpleConfigGetter;

/** Stand-in for the city-select module's config helper: numbers from the client's config service. */
public class CityConfigUtils {
    /** The config value as a number, or the default when it is missing or not a number. */
    public static long getConfigLong(String key, long defaultValue) {
        String value = SimpleConfigGetter.INSTANCE.getConfig(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
