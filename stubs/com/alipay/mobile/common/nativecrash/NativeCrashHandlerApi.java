package com.alipay.mobile.common.nativecrash;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the framework's native crash handler (crash reporting is a host): the head facts a crash report would carry. */
public class NativeCrashHandlerApi {
    private static final Map<String, String> HEAD_INFO = new ConcurrentHashMap<>();

    public static void addCrashHeadInfo(String key, String value) {
        if (key != null && value != null) {
            HEAD_INFO.put(key, value);
        }
    }
}
