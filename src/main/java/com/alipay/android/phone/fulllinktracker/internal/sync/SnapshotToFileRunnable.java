package com.alipay.android.phone.fulllinktracker.internal.sync;

import android.os.Parcel;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.funnel.FLFunnel;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;
import com.alipay.android.phone.fulllinktracker.internal.util.FLConfigHolder;
import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

/**
 * @Description: Write snapshot data to transfer file.
 */

public class SnapshotToFileRunnable implements Runnable {
    private static final String TAG = "FLink.SnapToFile";
    /** The dest file path. */
    private final String mDstFile;
    /** The ChainPoint worker instance. */
    private final ChainPointWorker mCPWorker;
    /** The LogManager instance. */
    private final LogManager mLogMgr;
    /** The IFLLog instance. */
    private final IFLLog mLog;

    SnapshotToFileRunnable(String dstFile, ChainPointWorker cpWorker, LogManager logMgr, IFLLog logger) {
        mDstFile = dstFile;
        mCPWorker = cpWorker;
        mLogMgr = logMgr;
        mLog = logger;
    }

    @Override
    public void run() {
        try {
            // A false result means there is no current chain point, so no file is written.
            if (!writeTransferFile()) {
                mLog.d(TAG, "Skip write transfer file, path: " + mDstFile);
            } else {
                mLog.d(TAG, "Write transfer file successful, path: " + mDstFile);
            }
        } catch (Throwable e) {
            // Errors rethrown by writeTransferFile end here, after the partial file has been
            // deleted.
            mLog.e(TAG, "Unhandled error.", e);
        }
    }

    /**
     * Write transfer file.
     *
     * @return true, if write transfer file successful.
     */
    private boolean writeTransferFile() throws IOException {
        final ChainPoint targetCP = mCPWorker.getCurrentPoint();
        if (null == targetCP) {
            mLog.w(TAG, "writeTransferFile, can't find target chain point!");
            return false;
        }
        final File outFile = new File(mDstFile);
        final File parent = outFile.getParentFile();
        FLInternalUtil.mkdirs(parent, true);
        // Delete transfer files older than 5 hours first.
        final long curTime = System.currentTimeMillis();
        // Files older than 5h (5*60*60*1000 = 18,000,000 ms) whose names start with the transfer
        // prefix are removed, so unread files do not pile up.
        FLInternalUtil.deleteFiles(parent.listFiles(), new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().startsWith(FLInternalUtil.getTransferFilePrefix()) &&
                        (curTime - pathname.lastModified()) > 5 * 60 * 60 * 1000L;
            }
        });
        final Parcel out = Parcel.obtain();
        try {
            // First, write target chain point into parcel.
            mLog.d(TAG, "writeTransferFile, snapshot chain point, data: " + targetCP);
            // The write order here is the order RestoreDataRunnable reads back; both must change
            // together.
            targetCP.snapshotBigDataToParcel(out, true);
            // Second, write error log into parcel for possible temporary.
            mLogMgr.snapshotToParcel(targetCP, out);
            // Third, write FLConfig into parcel for this possible temporary.
            FLConfigHolder.getInstance().snapshotFLConfig(out);
            // A type-1 point is removed from the stack once it is snapshotted, so that process and
            // the reader do not both keep it.
            if (targetCP.getType() == 1) {
                // Remove target chain point.
                mCPWorker.removeChainPoint(targetCP);
            }
            // Fourth, write startup param into parcel.
            StartupParamAlipay.snapshotStartupParam(out);
            // Fifth, write the funnel info into parcel.
            FLFunnel.getInstance().snapshotToParcel(out);
            // Final, write parcel into transfer file.
            FLInternalUtil.writeParcelToFile(out, outFile);
        } catch (Throwable e) {
            // A half-written file would be read as corrupt, so it is deleted before the error is
            // rethrown.
            FLInternalUtil.delete(outFile);
            throw e;
        } finally {
            out.recycle();
        }
        return true;
    }
}
