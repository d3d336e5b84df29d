package com.alibaba.motu.crashreporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the crash-report SDK's configuration (a host SDK; crash upload is not rebuilt).
 * It keeps the options that the app sets, so they can be read back.
 */
public class Configuration {
    private static final Configuration INSTANCE = new Configuration();
    private final Map<String, Object> options = new HashMap<>();

    public static Configuration getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Options.Option option) {
        if (option != null) {
            options.put(option.name, option.value);
        }
    }

    public synchronized Object get(String name) {
        return options.get(name);
    }
}
