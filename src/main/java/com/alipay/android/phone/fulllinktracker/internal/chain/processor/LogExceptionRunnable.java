package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.data.FLException;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;

/** Hands a structured exception to the log manager on the work thread. */
public class LogExceptionRunnable implements Runnable {
    private static final String TAG = "FLink.LogException";

    private final LogManager mLogMgr;
    private final IFLLog mLog;
    private final FLException mException;

    public LogExceptionRunnable(LogManager logMgr, IFLLog log, FLException exception) {
        mLogMgr = logMgr;
        mLog = log;
        mException = exception;
    }

    @Override
    public void run() {
        try {
            mLogMgr.logException(mException);
        } catch (Throwable t) {
            mLog.e(TAG, "LogExceptionRunnable.run, unhandled error.", t);
        }
    }
}
