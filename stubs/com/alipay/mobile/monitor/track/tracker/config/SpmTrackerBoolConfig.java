package com.alipay.mobile.monitor.track.tracker.config;

/** Stand-in for the behaviour tracker's switch lookup: a named switch, or the caller's default. */
public interface SpmTrackerBoolConfig {
    boolean queryBoolConfig(String key, boolean defaultValue);
}
