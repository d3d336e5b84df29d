package com.alipay.mobile.monitor.track.spm;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Log helper of the spm tracker: its messages go to the trace logger.
 */
public class SpmLogCator {
    public static void error(String tag, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, t);
    }
}
