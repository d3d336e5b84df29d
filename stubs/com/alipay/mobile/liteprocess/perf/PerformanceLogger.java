package com.alipay.mobile.liteprocess.perf;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the lite-process layer's performance logger; no lite process runs here, so it adds no params. */
public class PerformanceLogger {
    public static Map<String, String> extractCommonParams(Object page) {
        return new HashMap<>();
    }

    /** Records that the app's first page started; written to the log, as no lite process keeps the record. */
    public static void recordAppStarted(String appId) {
        com.alibaba.ariver.kernel.common.utils.RVLogger.d("PerformanceLogger", "recordAppStarted " + appId);
    }
}
