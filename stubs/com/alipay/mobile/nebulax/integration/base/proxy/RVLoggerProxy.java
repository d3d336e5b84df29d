package com.alipay.mobile.nebulax.integration.base.proxy;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Stand-in for the container integration's kernel log: the kernel's messages go to the client's trace log. */
public class RVLoggerProxy implements RVLogger.Proxy {
    @Override
    public void d(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable t) {
        LoggerFactory.getTraceLogger().warn(tag, msg + (t == null ? "" : " " + t));
    }

    @Override
    public void e(String tag, String msg, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, msg + (t == null ? "" : " " + t));
    }
}
