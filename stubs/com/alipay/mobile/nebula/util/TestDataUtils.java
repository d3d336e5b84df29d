package com.alipay.mobile.nebula.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the H5 container's store of test measurements in debug builds (read by the host's test pages): values by key. */
public class TestDataUtils {
    private static final Map<String, Object> PARAMS = new ConcurrentHashMap<>();

    public static void storeJSParams(String key, Object value) {
        if (key != null && value != null) {
            PARAMS.put(key, value);
        }
    }
}
