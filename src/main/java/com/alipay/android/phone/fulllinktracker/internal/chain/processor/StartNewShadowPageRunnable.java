package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import android.os.Bundle;
import android.text.TextUtils;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalUtil;

/**
 * Appends a shadow point (type 1) for an app started from a parent page; the app's first page later takes it over.
 */
public class StartNewShadowPageRunnable implements Runnable {
    private static final String TAG = "FLink.StartNewShadowPage";

    private final ChainPointWorker mCPWorker;
    private final IFLLog mLog;
    private final String mLinkId;
    private final String mParentLinkId;
    private final Bundle mConfigParams;
    private final Bundle mIntentParams;
    private final long mTimestamp;

    public StartNewShadowPageRunnable(ChainPointWorker cPWorker, IFLLog log, String linkId, String parentLinkId, Bundle configParams, Bundle intentParams, long timestamp) {
        mCPWorker = cPWorker;
        mLog = log;
        mLinkId = linkId;
        mParentLinkId = parentLinkId;
        mConfigParams = configParams;
        mIntentParams = intentParams;
        mTimestamp = timestamp;
    }

    @Override
    public void run() {
        try {
            ChainPoint point = ChainPoint.obtain(1);
            point.setLinkId(mLinkId);
            point.setTypeSpecParam(mParentLinkId);
            point.setShadowStartTimestamp(mTimestamp);
            point.setPageStartTimestamp(mTimestamp);
            if (mConfigParams != null) {
                String appId = mConfigParams.getString("appId");
                if (!TextUtils.isEmpty(appId)) {
                    point.setAppId(appId);
                }
            }
            FLInternalUtil.fillEnvInfo(point, mIntentParams, mConfigParams);
            mCPWorker.appendChainPoint(point);
            mCPWorker.onNewPage(point);
            mLog.d(TAG, "Start new shadow chain point, data: " + point);
        } catch (Throwable t) {
            mLog.e(TAG, "StartNewShadowPageRunnable.run, unhandled error.", t);
        }
    }
}
