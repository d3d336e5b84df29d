/*
 * Holds fixed logging constants and builds an xlog LogConfiguration from a caller's tag and level
 * through the library's builder; the private constructor keeps the class from being instantiated.
 */
package com.milavan.android.log;

import com.elvishew.xlog.LogConfiguration;

public class LogConfigs {
    public static final String LOG_PATH = "CN_LOG";
    public static final int LOG_SAVE_DAYS = 15;
    /**
     * 100 * 1024 evaluates to 102400, stored as a long.
     */
    public static final long LOG_DISK_MEMORY_SIZE = 100 * 1024;
    public static final int LOG_CACHE_POLL_SIZE = 12;

    private LogConfigs() {
    }

    public static LogConfiguration newInstance(String tag, int level) {
        LogConfiguration configuration = new LogConfiguration.Builder()
                .logLevel(level)
                .tag(tag)
                .t()
                .b()
                .build();
        return configuration;
    }
}
