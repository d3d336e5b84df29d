package com.alipay.mobile.quinox.utils;

import android.os.Environment;
import android.os.StatFs;

/** Stand-in for the framework's disk helpers: the space of the data partition the app lives on. */
public class DiskUtil {
    public static long getAppAvailableSpace() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static long getTotalSpace() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }
}
