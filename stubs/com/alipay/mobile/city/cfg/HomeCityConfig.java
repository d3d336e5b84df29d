package com.alipay.mobile.city.cfg;

/**
 * Stand-in for the home-city switches of the outside city component, which come from the config
 * server (a host not in this project): with no server, districts stay off, no city code has a
 * configured display name and none is blocked. Callers reach it both as INSTANCE and as "a".
 */
public class HomeCityConfig {
    public static final HomeCityConfig INSTANCE = new HomeCityConfig();
    public static final HomeCityConfig a = INSTANCE;

    public boolean isDistrictEnabled() {
        return false;
    }

    public boolean isDistrictInfoEnabled() {
        return false;
    }

    /** The configured display name of a city code, or null when none is configured. */
    public String getDisplayName(String code) {
        return null;
    }

    /** Whether the city code is on the blocked list. */
    public boolean a(String code) {
        return false;
    }

    /** Whether picking a district is enabled. */
    public boolean b() {
        return isDistrictEnabled();
    }
}
