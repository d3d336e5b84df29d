package com.alipay.android.phone.fulllinktracker.internal.core;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.IFLApi;
import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.component.internal.IBatchable;
import com.alipay.android.phone.fulllinktracker.api.data.FLAdvancedOptions;
import com.alipay.android.phone.fulllinktracker.api.data.FLBatch;
import com.alipay.android.phone.fulllinktracker.api.data.FLException;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.BatchRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogBizInfoRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogCostRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogEnvInfoRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogExceptionRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogRepeatableBizInfoRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogStubRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.OldLogExceptionRunnable;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.IDiagnosisManager;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;
import com.alipay.android.phone.fulllinktracker.internal.standalone.StandaloneManager;
import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalUtil;

import java.util.Map;

/**
 * The deprecated API, kept for old callers: each call is mapped onto the same work-thread runnables
 * that FLCommonApiImpl posts (the chain id is the cluster id; event id and tip form the key).
 * Calls without a chain id go to the current point's link.
 */
@Deprecated
public final class FLApiImpl implements IFLApi, IBatchable {
    private final Lazy<Handler> mWorkHandler;
    private final ChainPointWorker mCPWorker;
    private final StandaloneManager mStandaloneMgr;
    private final IFLConfigProvider mConfigProvider;
    private final LogManager mLogMgr;
    private final IDiagnosisManager mDiagnosisMgr;
    private final IFLLog mLog;
    private final boolean isUseNewException;

    public FLApiImpl(Lazy<Handler> workHandler, ChainPointWorker cpWorker, StandaloneManager standaloneMgr,
                     IFLConfigProvider configProvider, LogManager logMgr, IDiagnosisManager diagnosisMgr,
                     IFLLog log, FLAdvancedOptions options) {
        mWorkHandler = workHandler;
        mCPWorker = cpWorker;
        mStandaloneMgr = standaloneMgr;
        mConfigProvider = configProvider;
        mLogMgr = logMgr;
        mDiagnosisMgr = diagnosisMgr;
        mLog = log;
        isUseNewException = options.useNewException;
    }

    @Override
    public final FLBatch openBatch(String chainId, String eventId) {
        return new FLBatch(this, chainId, eventId);
    }

    @Override
    public final void batch(FLBatch batch) {
        if (batch == null || (TextUtils.isEmpty(batch.getClusterId()) && TextUtils.isEmpty(batch.getPageId()))) {
            return;
        }
        mWorkHandler.get().post(new BatchRunnable(mCPWorker, mStandaloneMgr, mConfigProvider, mLog, batch,
                SystemClock.elapsedRealtime()));
    }

    @Override
    public final void logCostStart(String chainId, String eventId, String tip) {
        cost(chainId, SystemClock.elapsedRealtime(), 2, eventId, tip, false);
    }

    @Override
    public final void logCostEnd(String chainId, String eventId, String tip) {
        cost(chainId, SystemClock.elapsedRealtime(), 3, eventId, tip, false);
    }

    @Override
    public final void logCost(String chainId, long cost, String eventId, String tip, boolean isApm) {
        cost(chainId, cost, 4, eventId, tip, isApm);
    }

    @Override
    public final void logCost(String chainId, long cost, String eventId, String tip) {
        cost(chainId, cost, 4, eventId, tip, false);
    }

    @Override
    public final void logEnvInfo(String chainTraceId, String eventId, String tip, String envInfo, boolean linkToChain) {
        if (TextUtils.isEmpty(chainTraceId) || TextUtils.isEmpty(eventId) || TextUtils.isEmpty(envInfo)) {
            return;
        }
        mWorkHandler.get().post(new LogEnvInfoRunnable(mCPWorker, mStandaloneMgr, mLog,
                FLInternalUtil.getBizKey(eventId, tip), envInfo, null, chainTraceId,
                SystemClock.elapsedRealtime(), linkToChain));
    }

    @Override
    public final void logEnvInfo(String chainTraceId, String eventId, String tip, String envInfo) {
        logEnvInfo(chainTraceId, eventId, tip, envInfo, false);
    }

    @Override
    public final void logBizInfo(String chainId, String eventId, String info, String status) {
        logBizInfo(chainId, eventId, info, status, false);
    }

    @Override
    public final void logBizInfo(String chainId, String eventId, String info, String status, boolean isApm) {
        if (TextUtils.isEmpty(chainId) || TextUtils.isEmpty(eventId) || TextUtils.isEmpty(status)) {
            return;
        }
        mWorkHandler.get().post(new LogBizInfoRunnable(mCPWorker, mStandaloneMgr, mLog,
                FLInternalUtil.getBizKey(eventId, info), status, null, chainId,
                SystemClock.elapsedRealtime(), isApm));
    }

    @Override
    public final void logBizInfo(Map<String, String> map, String eventId, String chainId) {
        if (map == null || map.isEmpty() || TextUtils.isEmpty(chainId)) {
            return;
        }
        mWorkHandler.get().post(new LogRepeatableBizInfoRunnable(mCPWorker, mStandaloneMgr, mLog, map, null,
                chainId, SystemClock.elapsedRealtime()));
    }

    @Override
    public final void logStub(String eventId, String tip) {
        logStub(currentChainId(), SystemClock.elapsedRealtime(), eventId, tip, false);
    }

    @Override
    public final void logStub(String chainId, String eventId, String tip) {
        logStub(chainId, SystemClock.elapsedRealtime(), eventId, tip, false);
    }

    @Override
    public final void logStub(String chainId, long cost, String eventId, String tip) {
        logStub(chainId, cost, eventId, tip, false);
    }

    @Override
    public final void logStub(String chainId, long cost, String eventId, String tip, boolean isApm) {
        if (TextUtils.isEmpty(chainId) || TextUtils.isEmpty(eventId)) {
            return;
        }
        String key = FLInternalUtil.getBizKey(eventId, tip);
        boolean nativeDiagnosis = mDiagnosisMgr.isPerformanceDiagnosisLoaded();
        mWorkHandler.get().post(new LogStubRunnable(mCPWorker, mStandaloneMgr, mDiagnosisMgr, mLog, key, cost, null,
                chainId, SystemClock.elapsedRealtime(), isApm, !nativeDiagnosis));
        if (nativeDiagnosis) {
            mDiagnosisMgr.dispatchPerformanceEvent(6, chainId, key, cost);
        }
    }

    @Override
    public final void logException(FLException exception) {
        if (!isUseNewException || exception == null) {
            return;
        }
        mWorkHandler.get().postAtFrontOfQueue(new LogExceptionRunnable(mLogMgr, mLog, exception));
    }

    @Override
    public final void logException(String scene, String type, String method, String tip) {
        logException(scene, type, method, tip, 0);
    }

    @Override
    public final void logException(String scene, String type, String method, String tip, int count) {
        if (TextUtils.isEmpty(scene) || TextUtils.isEmpty(type)) {
            return;
        }
        mWorkHandler.get().post(new OldLogExceptionRunnable(mCPWorker, mStandaloneMgr, mLogMgr, mLog,
                FLInternalUtil.getBizKey(type, method), tip, count, null, scene, SystemClock.elapsedRealtime()));
    }

    private void cost(String chainId, long ts, int state, String eventId, String tip, boolean important) {
        if (TextUtils.isEmpty(chainId) || TextUtils.isEmpty(eventId)) {
            return;
        }
        String key = FLInternalUtil.getBizKey(eventId, tip);
        boolean nativeDiagnosis = mDiagnosisMgr.isPerformanceDiagnosisLoaded();
        mWorkHandler.get().post(new LogCostRunnable(mCPWorker, mStandaloneMgr, mDiagnosisMgr, mLog, key, ts, state,
                null, chainId, SystemClock.elapsedRealtime(), important, !nativeDiagnosis));
        if (nativeDiagnosis) {
            mDiagnosisMgr.dispatchPerformanceEvent(state == 2 ? 8 : state == 3 ? 9 : 7, chainId, key, ts);
        }
    }

    private String currentChainId() {
        ChainPoint point = mCPWorker.getCurrentPoint();
        return point == null ? null : point.getLinkId();
    }
}
