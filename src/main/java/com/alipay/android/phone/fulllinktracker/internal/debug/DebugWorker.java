package com.alipay.android.phone.fulllinktracker.internal.debug;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;

/** In debug builds, writes the whole chain to the log when the app goes to the background. */
public final class DebugWorker {
    private static final String TAG = "FLink.Debug";

    private final IFLLog mLog;
    private final boolean isDebug;

    public DebugWorker(IFLLog log, boolean isDebug) {
        mLog = log;
        this.isDebug = isDebug;
    }

    public final boolean isDebug() {
        return isDebug;
    }

    public final void dumpChain(ChainPointWorker cpWorker) {
        if (!isDebug) {
            return;
        }
        ChainPoint ptr = cpWorker.getCurrentPoint();
        int index = 0;
        while (ptr != null) {
            mLog.d(TAG, "chain[" + (index++) + "]: " + ptr);
            ChainPoint prev = ptr.getPrevPoint();
            ptr = prev == ptr ? null : prev;
        }
    }
}
