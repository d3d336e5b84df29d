package com.alipay.mobile.liteprocess.perf;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the lite-process layer's performance logger; no lite process runs here, so it adds no params. */
public class PerformanceLogger {
    public static Map<String, String> extractCommonParams(Object page) {
        return new HashMap<>();
    }
}
