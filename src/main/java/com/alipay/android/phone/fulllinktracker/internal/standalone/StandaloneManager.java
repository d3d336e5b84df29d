package com.alipay.android.phone.fulllinktracker.internal.standalone;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.IDiagnosisManager;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Data logged for a cluster that has no page point on the chain: it is kept on a stand-alone point
 * (type 6, page id = cluster id) until the cluster is committed, then reported on its own or,
 * with the full link, under the current link. Used from the work thread only.
 */
public final class StandaloneManager {
    private static final String TAG = "FLink.Standalone";
    public static final int TYPE_STANDALONE = 6;

    private final LogManager mLogMgr;
    private final IDiagnosisManager mDiagnosisMgr;
    private final IFLLog mLog;
    private final ChainPointWorker mCPWorker;
    private final Map<String, ChainPoint> mPoints = new LinkedHashMap<String, ChainPoint>();

    public StandaloneManager(LogManager logMgr, IDiagnosisManager diagnosisMgr, IFLLog log, ChainPointWorker cpWorker) {
        mLogMgr = logMgr;
        mDiagnosisMgr = diagnosisMgr;
        mLog = log;
        mCPWorker = cpWorker;
    }

    /** The stand-alone point of the cluster, made on first use; null for an empty cluster id. */
    public final ChainPoint obtainPoint(String clusterId, long timestamp) {
        if (TextUtils.isEmpty(clusterId)) {
            return null;
        }
        ChainPoint point = mPoints.get(clusterId);
        if (point == null) {
            point = ChainPoint.obtain(TYPE_STANDALONE);
            point.setPageId(clusterId);
            point.setPageStartTimestamp(timestamp);
            mPoints.put(clusterId, point);
        }
        return point;
    }

    public final void setSessionId(String sessionId, String clusterId) {
        ChainPoint point = obtainPoint(clusterId, SystemClock.elapsedRealtime());
        if (point != null) {
            point.setSessionId(sessionId);
        }
    }

    public final void setWaitSession(String clusterId, String isWait) {
        ChainPoint point = obtainPoint(clusterId, SystemClock.elapsedRealtime());
        if (point != null) {
            point.setWaitSession(Boolean.parseBoolean(isWait));
        }
    }

    public final ChainPoint findBySessionId(String sessionId) {
        for (ChainPoint point : mPoints.values()) {
            if (TextUtils.equals(sessionId, point.getSessionId())) {
                return point;
            }
        }
        return null;
    }

    /**
     * Reports and forgets the cluster's point. withFullLink reports it under the current link;
     * importance "1"/"0" (null when not given) goes with it as env info.
     */
    public final boolean commit(String bizCode, String clusterId, boolean withFullLink, String important) {
        ChainPoint point = clusterId == null ? null : mPoints.remove(clusterId);
        if (point == null) {
            mLog.d(TAG, "commit, nothing logged for cluster: " + clusterId);
            return false;
        }
        point.setBizType(bizCode);
        if (important != null) {
            point.putEnvInfo("important", important, true);
        }
        if (withFullLink) {
            ChainPoint current = mCPWorker.getCurrentPoint();
            if (current != null) {
                point.setLinkId(current.getLinkId());
            }
        }
        point.setAllowReportWithoutPageReady(true);
        point.setLogFinish("1");
        mLog.d(TAG, "commit, bizCode: " + bizCode + ", data: " + point);
        mLogMgr.triggerLogNode(point, true, false, true);
        return true;
    }
}
