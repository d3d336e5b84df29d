package com.tencent.mrs.plugin;

/**
 * Stand-in for Tencent Matrix's dynamic config: the values the APM plugins ask for by key.
 */
public interface IDynamicConfig {
    String get(String key, String defStr);

    int get(String key, int defInt);

    long get(String key, long defLong);

    boolean get(String key, boolean defBool);

    float get(String key, float defFloat);
}
