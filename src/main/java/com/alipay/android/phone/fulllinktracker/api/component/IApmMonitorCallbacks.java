package com.alipay.android.phone.fulllinktracker.api.component;

import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;

/**
 * Memory snapshots that the driver asks for: one per new page or low-memory trim (run), and one
 * when the user goes back from a page (recordBackMeminfo).
 */
public interface IApmMonitorCallbacks {
    void run(IFLLog log, String clusterId, String type);

    void recordBackMeminfo(IFLLog log, ChainPointWorker cpWorker, String pageId, String clusterId, boolean isRollback);
}
