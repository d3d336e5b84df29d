package com.alipay.android.phone.fulllinktracker.internal.sync;

import android.app.Application;
import android.os.Handler;
import android.os.Parcelable;
import android.os.Process;
import android.os.SystemClock;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;
import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalUtil;

import java.io.File;

/**
 * Hands link data between processes: snapshot writes the current chain point (with its log, config,
 * start-up params and funnel) to a transfer file on the work thread and returns where it lies;
 * restore reads such a file back in the other process.
 */
public final class SyncManager {
    private static final String TAG = "FLink.SyncManager";

    private final Application mApplication;
    private final ChainPointWorker mCPWorker;
    private final LogManager mLogMgr;
    private final Lazy<Handler> mWorkHandler;
    private final IFLLog mLog;

    public SyncManager(Application application, ChainPointWorker cpWorker, LogManager logMgr,
                       Lazy<Handler> workHandler, IFLLog log) {
        mApplication = application;
        mCPWorker = cpWorker;
        mLogMgr = logMgr;
        mWorkHandler = workHandler;
        mLog = log;
    }

    public final Parcelable snapshot() {
        File dir = new File(mApplication.getFilesDir(), "fulllink");
        int pid = Process.myPid();
        String path = new File(dir, FLInternalUtil.getTransferFilePrefix() + pid + "_"
                + SystemClock.elapsedRealtime()).getAbsolutePath();
        // Ahead of waiting page events, so the file holds the point current at the time of the call.
        mWorkHandler.get().postAtFrontOfQueue(new SnapshotToFileRunnable(path, mCPWorker, mLogMgr, mLog));
        return new SyncData(path, pid);
    }

    public final void restore(Parcelable data) {
        if (!(data instanceof SyncData)) {
            mLog.w(TAG, "restore, not a sync data: " + data);
            return;
        }
        mWorkHandler.get().post(new RestoreDataRunnable(mWorkHandler, mCPWorker, mLogMgr, mLog, (SyncData) data));
    }
}
