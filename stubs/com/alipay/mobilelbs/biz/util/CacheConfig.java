package com.alipay.mobilelbs.biz.util;

import com.alipay.mobile.base.config.SimpleConfigGetter;

import java.util.Locale;

/**
 * Stand-in for the location SDK's cache settings: config values by key, the defaults of the cache
 * sizes and switches, and the grid key of a reverse-geocode cache entry.
 */
public final class CacheConfig {
    private CacheConfig() {
    }

    /** A config value of the location SDK, null when unset. */
    public static String getConfigValue(String key) {
        return SimpleConfigGetter.INSTANCE.getConfig(key);
    }

    public static String getConfigValueOrDefault(String key, String defaultValue) {
        String value = getConfigValue(key);
        return value == null ? defaultValue : value;
    }

    /** At most this many fences are cached. */
    public static int getMaxFenceCacheSize() {
        return 100;
    }

    /** The version of the reverse-geocode data of fences; cached fences of another version are refetched. */
    public static String getRegeoVersion() {
        return getConfigValueOrDefault("ig_regeoVersion", "1");
    }

    /** A cached location is kept for 30 minutes. */
    public static long getLocationCacheExpireTime() {
        return 30 * 60 * 1000L;
    }

    /** 1 turns saving the location cache to preferences off; it is on. */
    public static int getLocationSpCacheSwitch() {
        return 0;
    }

    /** 1 drops the plain location from logs; they keep it only in its encrypted form otherwise. */
    public static int getPlainLocationLogSwitch() {
        return 0;
    }

    public static int getReGeocodeCacheSize() {
        return 50;
    }

    /** 1 turns saving the reverse-geocode cache to preferences off; it is on. */
    public static int getReGeocodeSpCacheSwitch() {
        return 0;
    }

    /**
     * Locations in one grid cell share a reverse-geocode entry; the finer the level (city 4 up to
     * point of interest 8), the more decimals of the coordinates the cell keeps.
     */
    public static String getReGeocodeCacheKey(double lat, double lon, int level) {
        int digits = Math.max(1, Math.min(4, level - 3));
        String format = "%." + digits + "f_%." + digits + "f";
        return String.format(Locale.US, format, lat, lon);
    }
}
