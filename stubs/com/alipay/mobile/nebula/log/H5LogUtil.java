package com.alipay.mobile.nebula.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Stand-in for the H5 container's log upload: records go to the trace log (no log server here). */
public class H5LogUtil {
    public static void logNebulaTech(H5LogData logData) {
        if (logData != null) {
            LoggerFactory.getTraceLogger().info("H5LogUtil", logData.toString());
        }
    }

    /** Exception records of pages go the same way. */
    public static void logH5Exception(H5LogData logData) {
        logNebulaTech(logData);
    }
}
