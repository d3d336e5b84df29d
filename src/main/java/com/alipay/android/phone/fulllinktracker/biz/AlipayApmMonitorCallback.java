package com.alipay.android.phone.fulllinktracker.biz;

import android.os.Handler;

import com.alipay.android.phone.fulllinktracker.api.component.IApmMonitorCallbacks;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.fulllinktracker.biz.util.AlipayPerformMonitorUtil;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;

import java.util.HashMap;

/**
 * Memory figures for the driver: on a new page or a low-memory trim ("meminfo") the process memory
 * is sampled and logged as costs of the link, with the growth since the last back navigation,
 * whose sample is kept as the baseline.
 */
public final class AlipayApmMonitorCallback implements IApmMonitorCallbacks {
    private static HashMap<String, String> sBackMeminfo = new HashMap<String, String>();

    private final Lazy<Handler> mHandler;

    public AlipayApmMonitorCallback(Lazy<Handler> handler) {
        mHandler = handler;
    }

    public static synchronized void setBackMeminfo(HashMap<String, String> map) {
        sBackMeminfo = map == null ? new HashMap<String, String>() : map;
    }

    public static synchronized HashMap<String, String> getBackMeminfo() {
        return sBackMeminfo;
    }

    @Override
    public final void run(IFLLog log, String clusterId, String type) {
        if ("meminfo".equals(type)) {
            mHandler.get().post(new AlipayPerformMonitorUtil(log, clusterId, null));
        }
    }

    @Override
    public final void recordBackMeminfo(IFLLog log, ChainPointWorker cpWorker, String pageId, String clusterId,
                                        boolean isRollback) {
        mHandler.get().post(new AlipayPerformMonitorUtil(log));
    }
}
