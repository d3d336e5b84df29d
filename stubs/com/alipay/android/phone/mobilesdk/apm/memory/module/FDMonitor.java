package com.alipay.android.phone.mobilesdk.apm.memory.module;

import com.alipay.android.phone.mobilesdk.apm.memory.HAMConfig;
import com.alipay.android.phone.mobilesdk.apm.memory.base.BaseMonitor;
import com.alipay.android.phone.mobilesdk.apm.memory.base.DataUtil;
import com.alipay.android.phone.mobilesdk.apm.memory.base.ReportUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the APM file-descriptor module: counts the process's open descriptors in
 * /proc/self/fd and, past the configured limit (module config "FDMonitor": {"enable",
 * "threshold"}), reports the count and the path prefix most of them point to.
 */
public class FDMonitor extends BaseMonitor {
    private static final FDMonitor sInstance = new FDMonitor();

    /** The module config, parsed from HAMConfig. */
    public static class Config {
        public boolean enable = true;
        public int threshold = 800;
    }

    public static FDMonitor getInstance() {
        return sInstance;
    }

    private Config config() {
        Config config = HAMConfig.getModuleConfig(getModuleName(), Config.class);
        return config == null ? new Config() : config;
    }

    @Override
    public String getModuleName() {
        return "FDMonitor";
    }

    @Override
    public boolean isEnable() {
        return config().enable;
    }

    @Override
    public void check(long lastCheckTime, long currentTime) {
        File[] fds = new File("/proc/self/fd").listFiles();
        int limit = config().threshold;
        if (fds == null || fds.length <= limit) {
            return;
        }
        List<String> paths = new ArrayList<String>();
        for (File fd : fds) {
            try {
                paths.add(fd.getCanonicalPath());
            } catch (Exception e) {
                paths.add(fd.getPath());
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("count", String.valueOf(fds.length));
        params.put("threshold", String.valueOf(limit));
        params.put("mostPathPrefix", String.valueOf(DataUtil.getMostPathPrefix(paths)));
        ReportUtil.report(ReportUtil.list2JsonString(paths), getModuleName(), params);
    }
}
