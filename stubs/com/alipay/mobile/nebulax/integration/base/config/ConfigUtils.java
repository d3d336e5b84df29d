package com.alipay.mobile.nebulax.integration.base.config;

/**
 * Stand-in for the container integration's config helpers. The third-party web kernel is not
 * downloadable in this build, so no download URL or hash is configured.
 */
public class ConfigUtils {
    public static String getUCCoreDownloadUrl() {
        return null;
    }

    public static String getUCCoreHash() {
        return null;
    }
}
