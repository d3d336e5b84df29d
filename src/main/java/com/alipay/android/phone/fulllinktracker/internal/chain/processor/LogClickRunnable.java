/*
 * Records a click on the chain point that is current for a timestamp. The click is keyed by an spm
 * id, or by an xPath when the spm id is empty. The worker is asked for the point by cluster id
 * when one is given, and by timestamp alone otherwise. Back points (type 2) and points that
 * already hold a refer-click value are left untouched, so only the first click on a point is kept.
 * If the key is in the "click" list of the logFullLinkFail config, a fresh session id is generated
 * from it, stored on the point and given a funnel timeout.
 */
package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.funnel.FLFunnel;
import com.alipay.android.phone.fulllinktracker.internal.util.FLConfigHolder;
import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalUtil;

import java.util.List;

public class LogClickRunnable implements Runnable {
    // Tag
    private static final String TAG = "FLink.LogClick";

    private final ChainPointWorker mCPWorker;
    private final IFLLog mLog; //日志组件

    /**
     * The click key; when it is non-empty it takes precedence over mXPath, even if both are set.
     */
    private final String mSpmId;
    private final String mXPath;
    /**
     * Optional; a null or empty value makes the lookup fall back to the timestamp alone.
     */
    private final String mClusterId;
    private final long mTimestamp;


    public LogClickRunnable(ChainPointWorker mCPWorker, IFLLog mLog, String mSpmId, String xPath, String mClusterId,
                            long mTimestamp) {
        this.mCPWorker = mCPWorker;
        this.mLog = mLog;
        this.mSpmId = mSpmId;
        this.mXPath = xPath;
        this.mClusterId = mClusterId;
        this.mTimestamp = mTimestamp;
    }

    @Override
    public void run() { // 支持 cluster 点击逻辑处理
        try {
            ChainPoint chainPoint ;
            if (!TextUtils.isEmpty(mSpmId)) { // 过滤 spmid 点击
                if (TextUtils.isEmpty(mClusterId)) {
                    chainPoint = mCPWorker.obtainTargetPoint(mTimestamp);
                } else {
                    chainPoint = mCPWorker.obtainTargetPoint(mClusterId, mTimestamp);
                }
                if (chainPoint == null) {
                    mLog.w(TAG, "Can't find target chain point, spmId: " + mSpmId + ", timestamp: " + mTimestamp);
                    return;
                }
                // Type 2 marks a back point, and clicks on it are not recorded.
                if (chainPoint.getType() == 2) {
                    mLog.d(TAG, "Skip record click data because it is back point, clickSpmId: : " + mSpmId
                            + ", data: " + chainPoint);
                    return;
                }
                // 避免重复采集相同 spmid
                if (mSpmId.equals(chainPoint.getReferClickSpmId())) {
                    // The same key is already recorded, for example a repeated tap on one spm id,
                    // so the method returns without writing a log line.
                    return;
                }

                // Only the first distinct click per point is kept: if the point already holds
                // "a.b" and "c.d" arrives, "c.d" is skipped.
                if (!TextUtils.isEmpty(chainPoint.getReferClickSpmId())) {
                    mLog.d(TAG, "Skip record click data because it is existed, skippedSpmId: " + mSpmId);
                    return;
                }

                chainPoint.setReferClickSpmId(mSpmId);


                mLog.d(TAG, "Record click spmId, { spmId: " + mSpmId + " }, data: " + chainPoint);

                // In this branch the click was stored before the session check, so a point that
                // already has a session still keeps the spm id; only the whitelist session is
                // skipped.
                if (!TextUtils.isEmpty(chainPoint.getSessionId())) {
                    mLog.d(TAG, "Skip click session because there is a sessionId, skippedSpmId: " + mSpmId);
                    return;
                }

                // 点击白名单
                FLConfig flConfig = FLConfigHolder.getInstance().getFLConfig();
                // Each config level is null-checked; a missing or empty map means there is no
                // whitelist, and the click stays recorded without a session.
                if (flConfig != null && flConfig.logFullLinkFail != null
                        && flConfig.logFullLinkFail.configMap != null
                        && flConfig.logFullLinkFail.configMap.size() > 0) {
                    List<String> whiteListSpmId = flConfig.logFullLinkFail.configMap.get("click");
                    if (whiteListSpmId != null && whiteListSpmId.contains(mSpmId)) {
                        // The session id is derived from the clicked key and stored on the point,
                        // then its funnel timeout is started and the point is marked as waiting
                        // for the session to end.
                        String sessionId = FLInternalUtil.generateFltId(mSpmId);
                        chainPoint.setSessionId(sessionId);
                        FLFunnel.getInstance().triggerTimeout(sessionId);
                        chainPoint.setWaitSession(true);
                    }
                }
            } else if (!TextUtils.isEmpty(mXPath)) { // 非 spmid 埋点场景, 走 xPath 链路

                if (TextUtils.isEmpty(mClusterId)) {
                    chainPoint = mCPWorker.obtainTargetPoint(mTimestamp);
                } else {
                    chainPoint = mCPWorker.obtainTargetPoint(mClusterId, mTimestamp);
                }
                if (chainPoint == null) {
                    mLog.w(TAG, "Can't find target chain point, xPath: " + mXPath + ", timestamp: " + mTimestamp);
                    return;
                }
                if (chainPoint.getType() == 2) {
                    mLog.d(TAG, "Skip record click data because it is back point, xPath: : " + mXPath
                            + ", data: " + chainPoint);
                    return;
                }
                // 避免重复采集相同 xPath
                if (mXPath.equals(chainPoint.getReferClickSpmId())) {
                    return;
                }

                if (!TextUtils.isEmpty(chainPoint.getReferClickSpmId())) {
                    mLog.d(TAG, "Skip record click data because it is existed, skippedXPath: " + mXPath);
                    return;
                }

                // Unlike the spm branch, this check runs before the xPath is stored, so a point
                // that already has a session gets no xPath at all.
                if (!TextUtils.isEmpty(chainPoint.getSessionId())) {
                    mLog.d(TAG, "Skip click session because there is a sessionId, skippedXPath: " + mXPath);
                    return;
                }

                // The xPath goes into the same referClickSpmId field that spm ids use, so both
                // kinds share the one-click-per-point rule.
                chainPoint.setReferClickSpmId(mXPath);

                mLog.d(TAG, "Record click xPath, { xPath: " + mXPath + " }, data: " + chainPoint);

                // 点击白名单
                FLConfig flConfig = FLConfigHolder.getInstance().getFLConfig();
                if (flConfig != null && flConfig.logFullLinkFail != null
                        && flConfig.logFullLinkFail.configMap != null
                        && flConfig.logFullLinkFail.configMap.size() > 0) {
                    List<String> whiteListSpmId = flConfig.logFullLinkFail.configMap.get("click");
                    if (whiteListSpmId != null && whiteListSpmId.contains(mXPath)) {
                        String sessionId = FLInternalUtil.generateFltId(mXPath);
                        chainPoint.setSessionId(sessionId);
                        FLFunnel.getInstance().triggerTimeout(sessionId);
                        chainPoint.setWaitSession(true);
                    }
                }
            } else { // spmId 和 xPath 都为空情况

                // 直接忽略

                return;
            }
        } catch (Throwable t) { // Catch all exceptions.
            // The catch-all keeps lookup, config or funnel failures from propagating out of run.
            mLog.e(TAG, "Unhandled error.", t);
        }
    }
}
