/*
 * Attaches a session id to the chain point for a cluster id, or to the standalone manager when no
 * suitable page point is found. A point found by the lookup whose type is not TYPE_STANDALONE
 * takes the id through setSessionId, and its boolean result only picks the log text. Otherwise the
 * id is stored in the standalone manager under the cluster id. For a first node only, the session
 * whitelist is consulted. On a match, the funnel timeout is started and the wait flag is set on
 * the found point or, when there is none, on the standalone record.
 */
package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.funnel.FLFunnel;
import com.alipay.android.phone.fulllinktracker.internal.standalone.StandaloneManager;
import com.alipay.android.phone.fulllinktracker.internal.util.FLConfigHolder;
import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalUtil;

import java.util.List;
import java.util.regex.Pattern;

public class LogSessionIdRunnable implements Runnable {
    // Tag
    private static final String TAG = "FLink.LogSessionIdRunnable";

    private final ChainPointWorker mCPMgr;
    private final StandaloneManager mStandaloneMgr;
    private final IFLLog mLog; //日志组件

    private final String mSessionId;
    private final String mClusterId;
    /**
     * Only when this is true is the session whitelist checked and a wait started.
     */
    private final boolean mIsFirstNode;
    private final long mTimestamp;


    public LogSessionIdRunnable(ChainPointWorker chainPointWorker, StandaloneManager standaloneManager,
                                IFLLog log, String sessionId, String clusterId, boolean isFirstNode,
                                long timestamp) {
        this.mCPMgr = chainPointWorker;
        this.mStandaloneMgr = standaloneManager;
        this.mLog = log;
        this.mSessionId = sessionId;
        this.mClusterId = clusterId;
        this.mIsFirstNode = isFirstNode;
        this.mTimestamp = timestamp;
    }


    @Override
    public void run() {
        try {
            ChainPoint chainPoint = mCPMgr.obtainTargetPoint(mClusterId, null, mTimestamp);
            // A null point and a point of the standalone type both fall through to the standalone
            // manager.
            if (chainPoint != null && chainPoint.getType() != StandaloneManager.TYPE_STANDALONE) {
                // 有页面埋点正常采集时候
                if (chainPoint.setSessionId(mSessionId)) {
                    mLog.d(TAG, "Key added (page), sessionId: " + mSessionId
                            + ", clusterId: " + mClusterId
                            + ", mIsFirstNode: " + mIsFirstNode
                            + ", timestamp: " + mTimestamp);
                } else {
                    mLog.d(TAG, "Key skipped (page), sessionId: " + mSessionId
                            + ", clusterId: " + mClusterId
                            + ", mIsFirstNode: " + mIsFirstNode
                            + ", timestamp: " + mTimestamp);
                }
            } else {
                mStandaloneMgr.setSessionId(mSessionId, mClusterId);
                mLog.d(TAG, "Key added (non page), sessionId: " + mSessionId
                        + ", clusterId: " + mClusterId
                        + ", mIsFirstNode: " + mIsFirstNode
                        + ", timestamp: " + mTimestamp);
            }


            if (mIsFirstNode) {
                // 首节点命中 session 白名单时，等待 session 结束
                boolean isWaitSession = isWaitSession(mClusterId, mSessionId);
                if (isWaitSession) {
                    FLFunnel.getInstance().triggerTimeout(mSessionId);
                    // A standalone-type point that was found is still non-null, so its wait flag
                    // is set on the point even though its session id went to the standalone
                    // manager.
                    if (chainPoint != null) {
                        chainPoint.setWaitSession(true);
                    } else {
                        // The standalone manager receives the flag as the string "true", keyed by
                        // cluster id.
                        mStandaloneMgr.setWaitSession(mClusterId, "true");
                    }
                }
            }
        } catch (Throwable t) { // Catch all exceptions.
            mLog.e(TAG, "LogEnvInfoRunnable.run, unhandled error.", t);
        }
    }

    /**
     * The whitelist is grouped by the origin that getOriginFromFltId derives from the cluster id.
     * Each entry is a regex that must match the session id's whole origin: "abc.*" matches
     * "abcdef" but not "xabc". Empty entries are skipped, the first match returns true, and a
     * missing config or group gives false. An invalid regex throws, and run's catch logs it.
     */
    private boolean isWaitSession(String mClusterId, String mSessionId) {
        // session 白名单，按 clusterId 来源分组，元素为正则
        FLConfig flConfig = FLConfigHolder.getInstance().getFLConfig();
        if (flConfig != null && flConfig.logFullLinkFail != null
                && flConfig.logFullLinkFail.configMap != null
                && flConfig.logFullLinkFail.configMap.size() > 0) {
            String originFromFltId = FLInternalUtil.getOriginFromFltId(mClusterId);
            List<String> sessionWhiteList = flConfig.logFullLinkFail.configMap.get(originFromFltId);
            if (sessionWhiteList != null && sessionWhiteList.size() > 0) {
                for (String s : sessionWhiteList) {
                    if (!TextUtils.isEmpty(s) &&
                            Pattern.matches(s, FLInternalUtil.getOriginFromFltId(mSessionId))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
