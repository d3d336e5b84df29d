package com.alipay.mobile.common.logging.util.config;

/**
 * Stand-in for the logging SDK's grey-release switches (set from the config server): with no
 * config server each switch answers the caller's default.
 */
public class GrayScaleUtils {
    public static boolean getGrayScaleSwitch(String key, boolean defaultValue) {
        return defaultValue;
    }
}
