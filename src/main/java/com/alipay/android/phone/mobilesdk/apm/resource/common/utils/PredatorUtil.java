package com.alipay.android.phone.mobilesdk.apm.resource.common.utils;

import android.content.Context;
import android.os.StatFs;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.utils.NetworkUtils;

/**
 * Whether a heap dump may be taken and uploaded now: only on Wi-Fi and with enough free space for
 * the dump and its zip.
 */
public final class PredatorUtil {
    private static final long MIN_FREE_BYTES = 200L * 1024 * 1024;

    private PredatorUtil() {
    }

    /** "ok" when the task may run, else the reason it may not. */
    public static String checkTaskCondition() {
        Context context = LoggerFactory.getLogContext().getApplicationContext();
        if (context == null) {
            return "NO_CONTEXT";
        }
        if (NetworkUtils.getNetworkType(context) != 3) {
            return "NOT_WIFI";
        }
        StatFs stat = new StatFs(context.getCacheDir().getAbsolutePath());
        if (stat.getAvailableBytes() < MIN_FREE_BYTES) {
            return "NO_SPACE";
        }
        return "ok";
    }
}
