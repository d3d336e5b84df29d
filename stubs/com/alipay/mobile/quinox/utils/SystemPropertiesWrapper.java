package com.alipay.mobile.quinox.utils;

/** Stands in for the host framework's system-property reader: android.os.SystemProperties, "" when unset or unreadable. */
public class SystemPropertiesWrapper {
    public static String get(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }
}
