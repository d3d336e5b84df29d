/*
 * Moves state that another process left in a transfer file into this one. It takes the file path
 * and the writer's pid from SyncData and reads the whole file into one Parcel. It then reads that
 * Parcel in the same order SnapshotToFileRunnable writes it: chain point, error logs, FLConfig,
 * startup params, funnel. The restored chain point is either appended to the ChainPointWorker or
 * merged into an existing point with the same link id. The file is deleted after a full restore or
 * when this process wrote it; a failed read keeps the file and schedules one retry on the work
 * handler.
 */
package com.alipay.android.phone.fulllinktracker.internal.sync;

import android.os.Handler;
import android.os.Parcel;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.funnel.FLFunnel;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;
import com.alipay.android.phone.fulllinktracker.internal.util.FLConfigHolder;
import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: Restore data from transfer file if need.
 */

public class RestoreDataRunnable implements Runnable {
    private static final String TAG = "FLink.RestoreData";
    /** The SyncData instance. */
    private final SyncData mSyncData;
    /** The work handler. */
    private Lazy<Handler> mWorkHandler;
    /** The ChainPoint worker instance. */
    private final ChainPointWorker mCPMgr;
    /** The LogManager instance. */
    private final LogManager mLogMgr;
    /** The IFLLog instance. */
    private final IFLLog mLog;
    /** true, if it is retry */
    private boolean isRetry = false;

    /**
     * retry() posts this same instance again, so isRetry survives into the second run and limits
     * retries to one.
     */
    RestoreDataRunnable(Lazy<Handler> workHandler, ChainPointWorker cpMgr, LogManager logMgr, IFLLog logger, SyncData syncData) {
        mWorkHandler = workHandler;
        mCPMgr = cpMgr;
        mLogMgr = logMgr;
        mLog = logger;
        mSyncData = syncData;
    }

    @Override
    public void run() {
        // Any Throwable raised while reading or merging is logged here and goes no further than
        // run(); the file is then not deleted, because deletion happens only at the end of a full
        // restore.
        try {
            restoreTransferFileIfNeed();
        } catch (Throwable e) {
            mLog.e(TAG, "Unhandled error.", e);
        }
    }

    /** Restore data from transfer file if need. */
    private void restoreTransferFileIfNeed() {
        String transferFilePath = mSyncData.getTransferFilePath();
        // A null or empty path means there is nothing to restore, and no retry is scheduled.
        if (TextUtils.isEmpty(transferFilePath)) {
            mLog.w(TAG, "restoreTransferFileIfNeed, can't find transfer file.");
            return;
        }
        // Wait 500ms
        SystemClock.sleep(500);
        File file = new File(transferFilePath);
        // A path that is not a regular file, because it is missing or is a directory, is skipped
        // at debug level and not retried.
        if (!file.isFile()) {
            mLog.d(TAG, "restoreTransferFileIfNeed, skip restore data from transfer file, path: " + transferFilePath);
            return;
        }
        // The Parcel is obtained before the try, so the finally block recycles it on every exit,
        // including the early returns below.
        final Parcel in = Parcel.obtain();
        try {
            // When the pid recorded in SyncData equals this process's pid, the file is deleted
            // unread and nothing is restored.
            if (Process.myPid() == mSyncData.getPid()) {
                FLInternalUtil.delete(file);
                mLog.d(TAG, "restoreTransferFileIfNeed, skip restore data in the same process.");
                return;
            }
            // A failed read leaves the file on disk so that the retry can read it again.
            if (!FLInternalUtil.readParcelFromFile(in, file)) {
                mLog.w(TAG, "restoreTransferFileIfNeed, can't read transfer file, path: " + transferFilePath);
                retry();
                return;
            }
            // First, restore ChainPoint.
            ChainPoint restoredData = ChainPoint.obtain(-1);
            // This must be the first read: the error log, config, startup and funnel sections
            // follow it in the stream, so reordering here or in the writer misaligns every later
            // section.
            restoredData.restoreBigDataToParcel(in);
            // Without a link id the point is neither appended nor merged, but the later sections
            // are still read.
            if (!TextUtils.isEmpty(restoredData.getLinkId())) {
                // With no current point, the restored point becomes the current point unchanged.
                if (null == mCPMgr.getCurrentPoint()) {
                    // Restore ChainPoint into stack directly.
                    mCPMgr.appendChainPoint(restoredData);
                    mLog.d(TAG,
                            "restoreTransferFileIfNeed, chain point has been restored and it is top, data: "
                                    + restoredData);
                } else {
                    final ChainPoint currentTop = mCPMgr.getCurrentPoint();
                    ChainPoint restoredChainPoint = mCPMgr
                            .obtainTargetPoint(restoredData.getLinkId(), Long.MAX_VALUE);
                    // A null result means no existing point carries the restored link id, so there
                    // is nothing to merge into.
                    if (null == restoredChainPoint) {
                        // The point is appended only when its previous point has the same link id
                        // as the current top, which means it continues the chain this process is
                        // on; otherwise it is dropped.
                        if (null != restoredData.getPrevPoint() &&
                                currentTop.getLinkId().equals(restoredData.getPrevPoint().getLinkId())) {
                            // Restore ChainPoint into stack directly.
                            mCPMgr.appendChainPoint(restoredData);
                            mLog.d(TAG,
                                    "restoreTransferFileIfNeed, chain point has been restored directly! restoredData: "
                                            + restoredData);
                        } else {
                            mLog.d(TAG,
                                    "restoreTransferFileIfNeed, chain point has no data to be restored! restoredData: "
                                            + restoredData);
                        }
                    } else {
                        // Merges into the existing point: each non-null collection of the restored
                        // point is copied entry by entry, and null collections are skipped.
                        restoredChainPoint.setShadowStartTimestamp(restoredData.getShadowStartTimestamp());
                        Map<String, Long> stubData = restoredData.getStubData();
                        if (null != stubData) {
                            for (Map.Entry<String, Long> entry : stubData.entrySet()) {
                                restoredChainPoint.putStub(entry.getKey(), entry.getValue(), false);
                            }
                        }
                        Map<String, Long[]> costData = restoredData.getCostData();
                        if (null != costData) {
                            for (Map.Entry<String, Long[]> entry : costData.entrySet()) {
                                // Each cost value supplies its elements at index 0 and index 1 as
                                // the two numeric arguments, so every array needs at least two
                                // elements.
                                restoredChainPoint.putCost(entry.getKey(), entry.getValue()[0], entry.getValue()[1], false);
                            }
                        }
                        List<String[]> exceptionData = restoredData.getExceptionData();
                        if (null != exceptionData) {
                            for (String[] entry : exceptionData) {
                                // Each exception entry supplies its elements at index 0 and index
                                // 1, so it needs at least two strings.
                                restoredChainPoint.putException(entry[0], entry[1]);
                            }
                        }
                        ArrayMap<String, String> bizData = restoredData.getBizData();
                        if (null != bizData) {
                            for (Map.Entry<String, String> entry : bizData.entrySet()) {
                                restoredChainPoint.putBizInfo(entry.getKey(), entry.getValue(), false);
                            }
                        }
                        ArrayList<List<String[]>> repeatableBizData = restoredData.getRepeatableBizData();
                        if (null != repeatableBizData) {
                            for (List<String[]> entry : repeatableBizData) {
                                restoredChainPoint.putRepeatableBizInfo(entry);
                            }
                        }
                        ArrayList<List<String[]>> abTestInfo = restoredData.getABTestInfo();
                        if (null != abTestInfo) {
                            for (List<String[]> entry : abTestInfo) {
                                restoredChainPoint.putABTestInfo(entry);
                            }
                        }
                        ArrayMap<String, String> envData = restoredData.getEnvData();
                        if (null != envData) {
                            for (Map.Entry<String, String> entry : envData.entrySet()) {
                                restoredChainPoint.putEnvInfo(entry.getKey(), entry.getValue(), false);
                            }
                        }
                        // Swap prev point.
                        if (null != restoredData.getPrevPoint()) {
                            // Splices the restored previous point P in between the existing point
                            // B and B's old previous point A. For example, A <- B becomes A <- P
                            // <- B. If B had no previous point, P simply becomes its previous
                            // point.
                            ChainPoint currentPrev = restoredChainPoint.getPrevPoint();
                            if (null != currentPrev) {
                                currentPrev.setNextPoint(restoredData.getPrevPoint());
                                restoredData.getPrevPoint().setPrevPoint(currentPrev);
                            }
                            restoredData.getPrevPoint().setNextPoint(restoredChainPoint);
                            restoredChainPoint.setPrevPoint(restoredData.getPrevPoint());
                        }
                        mLog.d(TAG,
                                "restoreTransferFileIfNeed, chain point has been restored, data: "
                                        + restoredChainPoint);
                    }
                }
            } else {
                mLog.d(TAG,
                        "restoreTransferFileIfNeed, chain point has no data to be restored!");
            }
            // Second, restore error log from transfer file.
            mLogMgr.restoreFromParcel(in);
            // Third, restore FLConfig from transfer file.
            FLConfigHolder.getInstance().restoreFLConfig(in);
            //fourth,restore the StartupParam from transfer file
            StartupParamAlipay.restoreFromParcel(in);
            //fifth, restore the FLFunnel from transfer file
            FLFunnel.getInstance().restoreFromParcel(in);
            // The file is deleted only after every section has been read without throwing.
            mLog.d(TAG,
                    "restoreTransferFileIfNeed, restore data from transfer file successful, path: " + transferFilePath);
            FLInternalUtil.delete(file);
        } finally {
            in.recycle();
        }
    }

    /**
     * On the first failure, isRetry is set and this runnable is posted again after 5 * 1000 = 5000
     * ms, which repeats the path check and the 500 ms pause. On a second failure only an error is
     * logged, and the file stays on disk.
     */
    private void retry() {
        if (isRetry) {
            mLog.e(TAG, "Can't restore transfer file and it has been retried! " +
                    "path: " + mSyncData.getTransferFilePath());
            return;
        }
        isRetry = true;
        mWorkHandler.get().postDelayed(this, 5 * 1000);
        mLog.d(TAG, "Try to restore transfer file after 5s. " +
                "path: " + mSyncData.getTransferFilePath());
    }
}
