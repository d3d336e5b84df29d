package com.alipay.multimedia.js.config;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * The H5 media plug-ins' config (config key APM_H5_CONFIG), re-read from the config service at most once per
 * update interval.
 */
public class JSConfig {
    private static final long UPDATE_INTERVAL = TimeUnit.MINUTES.toMillis(10);

    private long updateTime = -1;

    /** True before the first read and once the update interval has passed since the last one. */
    public boolean needUpdate() {
        return updateTime < 0 || SystemClock.elapsedRealtime() - updateTime >= UPDATE_INTERVAL;
    }

    public void updateTime() {
        updateTime = SystemClock.elapsedRealtime();
    }

    /** Takes over the values of a freshly parsed config; this config carries no values of its own yet. */
    public void cloneValue(JSConfig other) {
    }

    @Override
    public String toString() {
        return "JSConfig{updateTime=" + updateTime + "}";
    }
}
