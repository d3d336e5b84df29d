package com.alipay.multimedia.js.config;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * The H5 upload config (config key APM_H5_UPLOAD), re-read from the config service at most once per
 * update interval.
 */
public class UpConfig {
    private static final long UPDATE_INTERVAL = TimeUnit.MINUTES.toMillis(10);

    private long updateTime = -1;

    /** True before the first read and once the update interval has passed since the last one. */
    public boolean needUpdate() {
        return updateTime < 0 || SystemClock.elapsedRealtime() - updateTime >= UPDATE_INTERVAL;
    }

    public void updateTime() {
        updateTime = SystemClock.elapsedRealtime();
    }

    @Override
    public String toString() {
        return "UpConfig{updateTime=" + updateTime + "}";
    }
}
