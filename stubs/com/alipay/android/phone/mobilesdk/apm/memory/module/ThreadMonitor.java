package com.alipay.android.phone.mobilesdk.apm.memory.module;

import com.alipay.android.phone.mobilesdk.apm.memory.HAMConfig;
import com.alipay.android.phone.mobilesdk.apm.memory.base.BaseMonitor;
import com.alipay.android.phone.mobilesdk.apm.memory.base.DataUtil;
import com.alipay.android.phone.mobilesdk.apm.memory.base.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the APM thread-count module: counts the live threads and, past the configured
 * limit (module config "ThreadMonitor": {"enable", "threshold"}), reports the count and the most
 * common thread name.
 */
public class ThreadMonitor extends BaseMonitor {
    private static final ThreadMonitor sInstance = new ThreadMonitor();

    /** The module config, parsed from HAMConfig. */
    public static class Config {
        public boolean enable = true;
        public int threshold = 300;
    }

    public static ThreadMonitor getInstance() {
        return sInstance;
    }

    private Config config() {
        Config config = HAMConfig.getModuleConfig(getModuleName(), Config.class);
        return config == null ? new Config() : config;
    }

    @Override
    public String getModuleName() {
        return "ThreadMonitor";
    }

    @Override
    public boolean isEnable() {
        return config().enable;
    }

    @Override
    public void check(long lastCheckTime, long currentTime) {
        Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
        int limit = config().threshold;
        if (threads.size() <= limit) {
            return;
        }
        List<String> names = new ArrayList<String>();
        for (Thread thread : threads.keySet()) {
            names.add(thread.getName());
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("count", String.valueOf(threads.size()));
        params.put("threshold", String.valueOf(limit));
        params.put("mostCommon", String.valueOf(DataUtil.getMostCommonDesc(names, 0.8, DataUtil.COMMON_TYPE.substring)));
        ReportUtil.report(ReportUtil.list2JsonString(names), getModuleName(), params);
    }
}
