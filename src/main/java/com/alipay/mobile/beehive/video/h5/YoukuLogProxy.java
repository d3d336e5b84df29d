package com.alipay.mobile.beehive.video.h5;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.player.util.LogProxy;

/**
 * Hands the player SDK's log lines to beehive's log.
 */
public class YoukuLogProxy implements LogProxy.LogProxyWorker {
    @Override public int v(String tag, String msg) { LogUtils.debug(tag, msg); return 0; }
    @Override public int v(String tag, String msg, Throwable tr) { LogUtils.debug(tag, msg + " " + tr); return 0; }
    @Override public int d(String tag, String msg) { LogUtils.debug(tag, msg); return 0; }
    @Override public int d(String tag, String msg, Throwable tr) { LogUtils.debug(tag, msg + " " + tr); return 0; }
    @Override public int i(String tag, String msg) { LogUtils.info(tag, msg); return 0; }
    @Override public int i(String tag, String msg, Throwable tr) { LogUtils.info(tag, msg + " " + tr); return 0; }
    @Override public int w(String tag, String msg) { LogUtils.warn(tag, msg); return 0; }
    @Override public int w(String tag, String msg, Throwable tr) { LogUtils.warn(tag, msg + " " + tr); return 0; }
    @Override public int e(String tag, String msg) { LogUtils.error(tag, msg); return 0; }
    @Override public int e(String tag, String msg, Throwable tr) { LogUtils.error(tag, msg + " " + tr); return 0; }
}
