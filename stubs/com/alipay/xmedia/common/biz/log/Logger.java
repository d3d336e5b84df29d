package com.alipay.xmedia.common.biz.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Stand-in for the media SDK's tagged logger; lines go to the trace logger.
 */
public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void d(String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public void p(String msg) {
        LoggerFactory.getTraceLogger().verbose(tag, msg);
    }

    public void e(String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    public void e(String where, String msg) {
        LoggerFactory.getTraceLogger().error(tag, where + ": " + msg);
    }

    public void e(Throwable t, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg, t);
    }
}
