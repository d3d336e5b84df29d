package com.alipay.mobile.common.logging;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the crash reporter's bridge: header values written into the next crash report (crash upload is a host not in this build). */
public class CrashBridge {
    private static final Map<String, String> HEAD_INFO = new ConcurrentHashMap<>();

    public static void addCrashHeadInfo(String key, String value) {
        if (key != null && value != null) {
            HEAD_INFO.put(key, value);
        }
    }
}
