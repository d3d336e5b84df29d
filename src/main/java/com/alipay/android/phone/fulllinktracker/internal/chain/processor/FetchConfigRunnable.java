package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.IDiagnosisManager;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;
import com.alipay.android.phone.fulllinktracker.internal.util.FLConfigHolder;

/**
 * Fetches the config of the given type when the provider says it should, and puts it everywhere UpdateConfigRunnable does.
 */
public class FetchConfigRunnable implements Runnable {
    private static final String TAG = "FLink.FetchConfig";

    private final LogManager mLogMgr;
    private final IDiagnosisManager mDiagnosisMgr;
    private final IFLConfigProvider mConfigProvider;
    private final int mConfigType;
    private final IFLLog mLog;

    public FetchConfigRunnable(LogManager logMgr, IDiagnosisManager diagnosisMgr, IFLConfigProvider configProvider, int configType, IFLLog log) {
        mLogMgr = logMgr;
        mDiagnosisMgr = diagnosisMgr;
        mConfigProvider = configProvider;
        mConfigType = configType;
        mLog = log;
    }

    @Override
    public void run() {
        try {
            if (!mConfigProvider.shouldFetchFLConfig(mConfigType)) {
                return;
            }
            FLConfig config = mConfigProvider.fetchFLConfig(mConfigType);
            if (config == null) {
                mLog.d(TAG, "no config, type: " + mConfigType);
                return;
            }
            mLogMgr.updateConfig(config);
            mDiagnosisMgr.updateConfig(config);
            FLConfigHolder.getInstance().updateConfig(config);
        } catch (Throwable t) {
            mLog.e(TAG, "FetchConfigRunnable.run, unhandled error.", t);
        }
    }
}
