package com.alipay.android.phone.fulllinktracker.internal.funnel;

import android.os.Handler;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;
import com.alipay.android.phone.fulllinktracker.internal.standalone.StandaloneManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sessions that wait for their end (the funnel): a first node in the session white list starts a
 * timeout; the session's page ready or end cancels it; when it fires, the session's newest point is
 * closed as failed ("0") and reported. Sessions still open are carried across processes by
 * snapshotToParcel / restoreFromParcel and written to the log by reportSessionProcessing.
 * All calls run on the work handler's thread.
 */
public final class FLFunnel {
    private static final String TAG = "FLink.Funnel";
    private static final FLFunnel sInstance = new FLFunnel();

    private Lazy<Handler> mWorkHandler;
    private ChainPointWorker mCPWorker;
    private StandaloneManager mStandaloneMgr;
    private IFLConfigProvider mConfigProvider;
    private LogManager mLogMgr;
    private IFLLog mLog;

    /** Open sessions and the time (elapsed ms) each started waiting. */
    private final Map<String, Long> mProcessing = new LinkedHashMap<String, Long>();
    private final Map<String, Runnable> mTimeouts = new HashMap<String, Runnable>();

    public static FLFunnel getInstance() {
        return sInstance;
    }

    public final void setEnv(Lazy<Handler> workHandler, ChainPointWorker cpWorker, StandaloneManager standaloneMgr,
                             IFLConfigProvider configProvider, LogManager logMgr, IFLLog log) {
        mWorkHandler = workHandler;
        mCPWorker = cpWorker;
        mStandaloneMgr = standaloneMgr;
        mConfigProvider = configProvider;
        mLogMgr = logMgr;
        mLog = log;
    }

    public final void triggerTimeout(final String sessionId) {
        if (TextUtils.isEmpty(sessionId) || mWorkHandler == null) {
            return;
        }
        if (!mProcessing.containsKey(sessionId)) {
            mProcessing.put(sessionId, SystemClock.elapsedRealtime());
        }
        cancelCallback(sessionId);
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                mTimeouts.remove(sessionId);
                onTimeout(sessionId);
            }
        };
        mTimeouts.put(sessionId, timeout);
        mWorkHandler.get().postDelayed(timeout, mConfigProvider.getHandleTimeout() * 1000L);
    }

    public final void cancelTimeout(String sessionId) {
        if (!TextUtils.isEmpty(sessionId)) {
            cancelCallback(sessionId);
        }
    }

    /** Only sessions that are waiting for their end are reported as a funnel link. */
    public final boolean shouldReportFunnelLink(String linkId, String sessionId) {
        return !TextUtils.isEmpty(sessionId) && mProcessing.containsKey(sessionId);
    }

    public final void removeSessionProcessing(String sessionId) {
        if (sessionId != null) {
            mProcessing.remove(sessionId);
            cancelCallback(sessionId);
        }
    }

    public final void reportSessionProcessing() {
        if (mLog == null) {
            return;
        }
        for (Map.Entry<String, Long> entry : mProcessing.entrySet()) {
            mLog.w(TAG, "session still processing: " + entry.getKey() + ", since: " + entry.getValue());
        }
    }

    public final void snapshotToParcel(Parcel out) {
        out.writeStringList(new ArrayList<String>(mProcessing.keySet()));
    }

    public final void restoreFromParcel(Parcel in) {
        ArrayList<String> sessions = in.createStringArrayList();
        if (sessions == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        for (String sessionId : sessions) {
            if (!mProcessing.containsKey(sessionId)) {
                mProcessing.put(sessionId, now);
            }
        }
    }

    private void cancelCallback(String sessionId) {
        Runnable old = mTimeouts.remove(sessionId);
        if (old != null && mWorkHandler != null) {
            mWorkHandler.get().removeCallbacks(old);
        }
    }

    private void onTimeout(String sessionId) {
        if (!mProcessing.containsKey(sessionId)) {
            return;
        }
        ChainPoint ptr = mCPWorker.getCurrentPoint();
        while (ptr != null && !TextUtils.equals(sessionId, ptr.getSessionId())) {
            ChainPoint prev = ptr.getPrevPoint();
            ptr = prev == ptr ? null : prev;
        }
        if (ptr == null) {
            ptr = mStandaloneMgr.findBySessionId(sessionId);
        }
        mLog.d(TAG, "session timeout: " + sessionId + ", point: " + ptr);
        if (ptr == null) {
            mProcessing.remove(sessionId);
            return;
        }
        ptr.setLogFinish("0");
        ptr.setSessionEnd(true);
        ptr.setAllowReportWithoutPageReady(true);
        mLogMgr.triggerLogNode(ptr, true);
    }
}
