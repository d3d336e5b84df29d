package com.uc.webview.export.extension;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the third-party web kernel's global settings (the kernel is not in this build): values are kept as set. */
public class UCSettings {
    private static final Map<String, Object> VALUES = new ConcurrentHashMap<>();

    public static void setGlobalIntValue(String key, int value) {
        VALUES.put(key, value);
    }

    public static void setGlobalBoolValue(String key, boolean value) {
        VALUES.put(key, value);
    }

    public static void updateBussinessInfo(int type, int value, String name, Object data) {
        VALUES.put("business_" + type + "_" + name, data);
    }
}
