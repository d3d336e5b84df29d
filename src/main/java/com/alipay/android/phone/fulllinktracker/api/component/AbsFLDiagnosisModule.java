/*
 * Base class for diagnosis modules that subclasses drive through start, end, cancel and error
 * callbacks. Once attach supplies an id, a ChainPointWorker, a Lazy Handler and a logger,
 * subclasses report results through the two log methods. These check their input and post a
 * runnable to the work handler rather than logging on the caller's thread. A volatile closed flag
 * and a default 60-second timeout are exposed for the code that runs the module.
 */
package com.alipay.android.phone.fulllinktracker.api.component;

import android.os.Handler;
import android.os.SystemClock;

import com.alipay.android.phone.fulllinktracker.api.data.FLDiagnosisInfo;
import com.alipay.android.phone.fulllinktracker.api.data.FLFunction;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogDiagnosisByFuncRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogDiagnosisRunnable;

public abstract class AbsFLDiagnosisModule {
    private static final String TAG = "FLink.DMod";
    private String mDiagnosisId;
    private ChainPointWorker mCPWorker;
    private Lazy<Handler> mWorkHandler;
    private IFLLog mLog;

    private volatile boolean isClosed = false;

    /**
     * Must run before either log method; until then mLog and mWorkHandler are null and log throws
     * NullPointerException.
     */
    public final void attach(String diagnosisId, ChainPointWorker cpWorker, Lazy<Handler> workHandler, IFLLog log) {
        mDiagnosisId = diagnosisId;
        mCPWorker = cpWorker;
        mWorkHandler = workHandler;
        mLog = log;
    }

    /**
     * pageId must be non-null to pass the check, although only sourceId, linkCode, the diagnosis
     * id and the result go into the posted runnable.
     */
    protected final void log(String diagnosisResult, FLDiagnosisInfo diagnosisInfo) {
        if (diagnosisResult == null || diagnosisInfo == null ||
                diagnosisInfo.linkCode == null || diagnosisInfo.pageId == null || diagnosisInfo.sourceId == null) {
            mLog.e(TAG, "log, failed to log, null params.");
            return;
        }
        // The timestamp is read here, at call time, so a delay in the work handler's queue does
        // not shift it.
        mWorkHandler.get().post(new LogDiagnosisRunnable(mCPWorker,
                mLog,
                diagnosisInfo.sourceId,
                diagnosisInfo.linkCode,
                mDiagnosisId,
                diagnosisResult,
                SystemClock.elapsedRealtime()
        ));
    }

    protected final <T> void log(T t, FLFunction<T, String> function, FLDiagnosisInfo diagnosisInfo) {
        if (t == null || function == null || diagnosisInfo == null ||
                diagnosisInfo.linkCode == null || diagnosisInfo.pageId == null || diagnosisInfo.sourceId == null) {
            mLog.e(TAG, "log, failed to log, null params.");
            return;
        }
        // t and function are passed on as given; the function is never applied on the calling
        // thread here.
        mWorkHandler.get().post(new LogDiagnosisByFuncRunnable<T>(mCPWorker,
                mLog,
                diagnosisInfo.sourceId,
                diagnosisInfo.linkCode,
                mDiagnosisId,
                t,
                function,
                SystemClock.elapsedRealtime()
        ));
    }

    public abstract void onStart(FLDiagnosisInfo info);

    public abstract void onEnd(FLDiagnosisInfo info);

    public abstract void onCancel(FLDiagnosisInfo info);

    public abstract void onError(int errorCode);

    public boolean isClosed() {
        return isClosed;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }

    public int getTimeoutInSeconds() {
        return 60;
    }
}
