package com.alipay.android.phone.fulllinktracker.biz;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The full-link SDK's log sink: its trace lines go to the app's trace logger.
 */
public final class AlipayFLLog implements IFLLog {

    @Override
    public final void d(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    @Override
    public final void w(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    @Override
    public final void e(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    @Override
    public final void e(String tag, String msg, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, msg, t);
    }
}
