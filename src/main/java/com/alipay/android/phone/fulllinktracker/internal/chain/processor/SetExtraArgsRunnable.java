/*
 * Copies up to two extra string arguments onto the chain point found for a link id at a timestamp.
 * A null or empty array is rejected before any lookup. The first element goes to extraArg1 and the
 * second to extraArg2; null elements are skipped so existing values stay, and elements past the
 * second are ignored. Any error is caught and logged.
 */
package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;

import java.util.Arrays;

public class SetExtraArgsRunnable implements Runnable {
    // Tag
    private static final String TAG = "FLink.SetExtraArgs";

    private final ChainPointWorker mCPMgr;
    private final IFLLog mLog;

    private final String[] mExtraArgs;
    private final String mLinkId;
    private final long mTimestamp;


    public SetExtraArgsRunnable(ChainPointWorker chainPointMgr, IFLLog log, String[] extraArgs, String linkId, long timestamp) {
        this.mCPMgr = chainPointMgr;
        this.mLog = log;
        this.mExtraArgs = extraArgs;
        this.mLinkId = linkId;
        this.mTimestamp = timestamp;
    }


    @Override
    public void run() {
        try {
            if (mExtraArgs == null || mExtraArgs.length == 0) {
                mLog.w(TAG, "Can't set null args.");
                return;
            }

            // The lookup uses the link id with a null second argument, the same form that
            // LogSessionIdRunnable uses.
            ChainPoint chainPoint = mCPMgr.obtainTargetPoint(mLinkId, null, mTimestamp);
            if (chainPoint == null) {
                mLog.w(TAG, "Can't find target chain point, extraArgs: " + Arrays.toString(mExtraArgs)
                        + ", linkId: " + mLinkId + ", timestamp: " + mTimestamp);
                return;
            }

            if (mExtraArgs[0] != null) {
                chainPoint.setExtraArg1(mExtraArgs[0]);
            }

            // The length check covers one-element arrays: {"x"} sets only extraArg1 and leaves
            // extraArg2 as it was.
            if (mExtraArgs.length > 1 && mExtraArgs[1] != null) {
                chainPoint.setExtraArg2(mExtraArgs[1]);
            }

            mLog.d(TAG, "Set extra args, args: " + Arrays.toString(mExtraArgs) + ", linkId: " + mLinkId + ", timestamp: " + mTimestamp);
        } catch (Throwable t) { // Catch all exceptions.
            mLog.e(TAG, "Unhandled error.", t);
        }
    }
}
