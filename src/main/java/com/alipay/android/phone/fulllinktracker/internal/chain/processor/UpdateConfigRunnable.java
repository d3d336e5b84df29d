package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.IDiagnosisManager;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;
import com.alipay.android.phone.fulllinktracker.internal.util.FLConfigHolder;

/**
 * Puts a fresh config into the log manager, the diagnosis manager and the global holder.
 */
public class UpdateConfigRunnable implements Runnable {
    private static final String TAG = "FLink.UpdateConfig";

    private final LogManager mLogMgr;
    private final IDiagnosisManager mDiagnosisMgr;
    private final FLConfig mConfig;
    private final IFLLog mLog;

    public UpdateConfigRunnable(LogManager logMgr, IDiagnosisManager diagnosisMgr, FLConfig config, IFLLog log) {
        mLogMgr = logMgr;
        mDiagnosisMgr = diagnosisMgr;
        mConfig = config;
        mLog = log;
    }

    @Override
    public void run() {
        try {
            mLogMgr.updateConfig(mConfig);
            mDiagnosisMgr.updateConfig(mConfig);
            FLConfigHolder.getInstance().updateConfig(mConfig);
        } catch (Throwable t) {
            mLog.e(TAG, "UpdateConfigRunnable.run, unhandled error.", t);
        }
    }
}
