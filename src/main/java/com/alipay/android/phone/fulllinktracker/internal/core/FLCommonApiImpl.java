/*
 * Checks each tracking call, stamps it with the current elapsed-realtime clock, and posts a
 * processor runnable to the handler from mWorkHandler, so the recording work runs on that
 * handler's thread rather than the caller's. The runnables share the chain-point worker,
 * standalone manager and log, and some also get the log manager, diagnosis manager or config
 * provider, all supplied through the constructor. Stub and cost calls also tell the diagnosis
 * manager directly, on the caller's thread. Several calls are mirrored to an optional API aspect.
 * Batches are created with this object as their IBatchable target and come back through batch().
 */
package com.alipay.android.phone.fulllinktracker.internal.core;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.common.IFLCommonApi;
import com.alipay.android.phone.fulllinktracker.api.component.IFLApiAspect;
import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.component.internal.IBatchable;
import com.alipay.android.phone.fulllinktracker.api.data.FLAdvancedOptions;
import com.alipay.android.phone.fulllinktracker.api.data.FLBatch;
import com.alipay.android.phone.fulllinktracker.api.data.FLException;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.BatchRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.CommitClusterRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogABTestInfoRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogBizInfoRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogCostRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogEnvInfoRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogExceptionRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogRepeatableBizInfoRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogSessionIdResultRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogSessionIdRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogStubRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.OldLogExceptionRunnable;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.IDiagnosisManager;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;
import com.alipay.android.phone.fulllinktracker.internal.standalone.StandaloneManager;
import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalUtil;

import java.util.List;
import java.util.Map;

public final class FLCommonApiImpl implements IFLCommonApi, IBatchable {

    /**
     * get() is called at every post, and every runnable built by this class goes to the returned
     * handler's queue.
     */
    private final Lazy<Handler> mWorkHandler;
    private final ChainPointWorker mCPWorker;
    private final LogManager mLogMgr;
    private final StandaloneManager mStandaloneMgr;
    private final IFLConfigProvider mConfigProvider;
    private final IDiagnosisManager mDiagnosisMgr;
    private final IFLLog mLog;

    private final IFLApiAspect mApiAspect;

    /**
     * Read once from the options at construction. When false, logException(FLException) drops its
     * argument, but the string-based logException overloads still post.
     */
    private final boolean isUseNewException;

    public FLCommonApiImpl(Lazy<Handler> workHandler,
                           ChainPointWorker cpProcessor,
                           LogManager logMgr,
                           StandaloneManager standaloneMgr,
                           IFLConfigProvider configProvider,
                           IDiagnosisManager diagnosisManager,
                           IFLLog log,
                           FLAdvancedOptions options) {
        this.mWorkHandler = workHandler;
        this.mCPWorker = cpProcessor;
        this.mLogMgr = logMgr;
        this.mStandaloneMgr = standaloneMgr;
        this.mConfigProvider = configProvider;
        this.mDiagnosisMgr = diagnosisManager;
        this.mLog = log;
        // options must not be null. apiAspect may be null, and every use below checks for that
        // first.
        mApiAspect = options.apiAspect;
        isUseNewException = options.useNewException;
    }

    @Override
    public final void logStub(String bizCode, String tag, String data) {
        // Uses the current elapsed-realtime as the start time and marks the stub as not important.
        logStub(bizCode, SystemClock.elapsedRealtime(), tag, data, false);
    }

    @Override
    public final void logStub(String bizCode, long startTime, final String tag, final String data) {
        logStub(bizCode, startTime, tag, data, false);
    }

    @Override
    public final void logStub(String bizCode, long startTime, final String tag, final String data, boolean isImportant) {
        // A stub needs a business code and at least one of tag or data. Otherwise nothing is
        // posted, dispatched or mirrored.
        if (TextUtils.isEmpty(bizCode)) {
            return;
        }
        if (TextUtils.isEmpty(tag) && TextUtils.isEmpty(data)) {
            return;
        }

        // The derived key, not the raw code, is what the runnable, the diagnosis manager and the
        // aspect all receive.
        final String bizKey = FLInternalUtil.getBizKey(bizCode, data);

        // Read once per call. The runnable gets its negation as the last argument, while the
        // direct dispatchPerformanceEvent below runs only when it is true. So for each call
        // exactly one of the two paths is flagged, even if the module's state changes before the
        // runnable runs.
        final boolean native4PerfDiagnosis = mDiagnosisMgr.isPerformanceDiagnosisLoaded();
        // The runnable gets two clock values: the caller's startTime and the elapsed time at this
        // call. The second is read before posting, so queue delay does not shift it.
        mWorkHandler.get().post(new LogStubRunnable(mCPWorker,
                mStandaloneMgr,
                mDiagnosisMgr,
                mLog,
                bizKey,
                startTime,
                null,
                tag,
                SystemClock.elapsedRealtime(),
                isImportant,
                !native4PerfDiagnosis));
        // Runs at once on the caller's thread, so it can happen before the posted runnable
        // executes. Only logStub calls dispatchKey; the cost methods do not.
        mDiagnosisMgr.dispatchKey(bizKey, null, tag);
        if (native4PerfDiagnosis) {
            // Stubs pass event code 6. logCostStart, logCostEnd and logCost pass 8, 9 and 7 to the
            // same method.
            mDiagnosisMgr.dispatchPerformanceEvent(6, tag, bizKey, startTime);
        }

        if (mApiAspect != null) {
            mApiAspect.logStub(bizKey, startTime, null, tag);
        }
    }

    @Override
    public final void logCostStart(String bizCode, long startTime, String tag, String data) {
        // Same checks as logStub. The cost record is never marked important here.
        if (TextUtils.isEmpty(bizCode)) {
            return;
        }
        if (TextUtils.isEmpty(tag) && TextUtils.isEmpty(data)) {
            return;
        }

        final String bizKey = FLInternalUtil.getBizKey(bizCode, data);

        final boolean native4PerfDiagnosis = mDiagnosisMgr.isPerformanceDiagnosisLoaded();
        // The numeric argument after startTime is 2 here, 3 in logCostEnd and 4 in logCost. This
        // is the only thing that separates the three kinds of record built by LogCostRunnable.
        mWorkHandler.get().post(new LogCostRunnable(mCPWorker,
                mStandaloneMgr,
                mDiagnosisMgr,
                mLog,
                bizKey,
                startTime,
                2,
                null,
                tag,
                SystemClock.elapsedRealtime(),
                false,
                !native4PerfDiagnosis));
        if (native4PerfDiagnosis) {
            mDiagnosisMgr.dispatchPerformanceEvent(8, tag, bizKey, startTime);
        }

        if (mApiAspect != null) {
            // Both cost start and cost end reach the aspect through the same logCost hook. The
            // aspect therefore cannot tell a start from an end by which method was called.
            mApiAspect.logCost(bizKey, startTime, null, tag);
        }
    }

    @Override
    public final void logCostEnd(String bizCode, long startTime, String tag, String data) {
        // Mirrors logCostStart, but passes type 3 and event 9. startTime is the caller's timestamp
        // here, not a duration.
        if (TextUtils.isEmpty(bizCode)) {
            return;
        }
        if (TextUtils.isEmpty(tag) && TextUtils.isEmpty(data)) {
            return;
        }

        final String bizKey = FLInternalUtil.getBizKey(bizCode, data);

        final boolean native4PerfDiagnosis = mDiagnosisMgr.isPerformanceDiagnosisLoaded();
        mWorkHandler.get().post(new LogCostRunnable(mCPWorker,
                mStandaloneMgr,
                mDiagnosisMgr,
                mLog,
                bizKey,
                startTime,
                3,
                null,
                tag,
                SystemClock.elapsedRealtime(),
                false,
                !native4PerfDiagnosis));
        if (native4PerfDiagnosis) {
            mDiagnosisMgr.dispatchPerformanceEvent(9, tag, bizKey, startTime);
        }

        if (mApiAspect != null) {
            mApiAspect.logCost(bizKey, startTime, null, tag);
        }
    }

    @Override
    public final void logCost(String bizCode, long costTime, String tag, String data) {
        logCost(bizCode, costTime, tag, data, false);
    }

    @Override
    public final void logCost(String bizCode, long costTime, String tag, String data, boolean isImportant) {
        // Here the long is a duration. It is passed in the runnable's time slot with type 4, and
        // as the value of event 7.
        if (TextUtils.isEmpty(bizCode)) {
            return;
        }
        if (TextUtils.isEmpty(tag) && TextUtils.isEmpty(data)) {
            return;
        }

        final String bizKey = FLInternalUtil.getBizKey(bizCode, data);

        final boolean native4PerfDiagnosis = mDiagnosisMgr.isPerformanceDiagnosisLoaded();
        mWorkHandler.get().post(new LogCostRunnable(mCPWorker,
                mStandaloneMgr,
                mDiagnosisMgr,
                mLog,
                bizKey,
                costTime,
                4,
                null,
                tag,
                SystemClock.elapsedRealtime(),
                isImportant,
                !native4PerfDiagnosis));
        if (native4PerfDiagnosis) {
            mDiagnosisMgr.dispatchPerformanceEvent(7, tag, bizKey, costTime);
        }

        if (mApiAspect != null) {
            mApiAspect.logCost(bizKey, costTime, null, tag);
        }
    }

    @Override
    public final void logException(final String bizCode, final String level, final String errorCode, final String data) {
        // A level is required, as well as a business code. Data is used only to derive the key.
        // The runnable receives errorCode and a flag of 0.
        if (TextUtils.isEmpty(bizCode) || TextUtils.isEmpty(level)) {
            return;
        }

        if (TextUtils.isEmpty(errorCode) && TextUtils.isEmpty(data)) {
            return;
        }

        final String bizKey = FLInternalUtil.getBizKey(bizCode, data);

        mWorkHandler.get().post(new OldLogExceptionRunnable(mCPWorker,
                mStandaloneMgr,
                mLogMgr,
                mLog,
                bizKey,
                level,
                0,
                null,
                errorCode,
                SystemClock.elapsedRealtime()));
    }

    @Override
    public final void logException(final String bizCode, final String level, final String errorCode, final String data, final int flag) {
        // Same as the four-argument form, except the caller's flag replaces 0.
        if (TextUtils.isEmpty(bizCode) || TextUtils.isEmpty(level)) {
            return;
        }

        if (TextUtils.isEmpty(errorCode) && TextUtils.isEmpty(data)) {
            return;
        }

        final String bizKey = FLInternalUtil.getBizKey(bizCode, data);

        mWorkHandler.get().post(new OldLogExceptionRunnable(mCPWorker,
                mStandaloneMgr,
                mLogMgr,
                mLog,
                bizKey,
                level,
                flag,
                null,
                errorCode,
                SystemClock.elapsedRealtime()));
    }

    @Override
    public final void logException(final FLException exception) {
        if (!isUseNewException) {
            return;
        }

        // postAtFrontOfQueue puts this ahead of every stub, cost and info runnable still pending.
        // So it can be recorded before calls made earlier. The exception itself is not checked for
        // null here.
        mWorkHandler.get().postAtFrontOfQueue(new LogExceptionRunnable(mLogMgr, mLog, exception));
    }

    @Override
    public final void logBizInfo(String bizCode, final String key, final String value) {
        logBizInfo(bizCode, key, value, false);
    }

    @Override
    public final void logBizInfo(String bizCode, final String key, final String value, boolean isImportant) {
        // Unlike stubs, both key and value must be non-empty. The raw bizCode is used, with no
        // derived key.
        if (TextUtils.isEmpty(bizCode)) {
            return;
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        // The aspect is told before posting here, whereas stub and cost calls mirror after
        // posting.
        if (mApiAspect != null) {
            mApiAspect.logBizInfo(bizCode, key, null, value);
        }

        mWorkHandler.get().post(new LogBizInfoRunnable(mCPWorker,
                mStandaloneMgr,
                mLog,
                bizCode,
                key,
                null,
                value,
                SystemClock.elapsedRealtime(),
                isImportant));
    }

    @Override
    public final void logBizInfo(final Map<String, String> kvMap, String bizCode) {
        // kvMap must not be null, because isEmpty is called on it before bizCode is checked.
        if (kvMap.isEmpty() || TextUtils.isEmpty(bizCode)) {
            return;
        }

        mWorkHandler.get().post(new LogRepeatableBizInfoRunnable(mCPWorker,
                mStandaloneMgr,
                mLog,
                kvMap,
                null,
                bizCode,
                SystemClock.elapsedRealtime()));
    }

    @Override
    public final void logEnvInfo(String bizCode, final String key, final String value, final String data) {
        logEnvInfo(bizCode, key, value, data, false);
    }

    @Override
    public final void logEnvInfo(String bizCode, final String key, final String value, final String data, boolean isImportant) {
        if (TextUtils.isEmpty(bizCode)) {
            return;
        }
        // Needs a key plus either a value or data. A call that has only data still posts, with an
        // empty value.
        if (TextUtils.isEmpty(key) || (TextUtils.isEmpty(value) && TextUtils.isEmpty(data))) {
            return;
        }

        // Reassigns the parameter, so the aspect and the runnable both receive the derived key
        // instead of the raw code.
        bizCode = FLInternalUtil.getBizKey(bizCode, data);

        if (mApiAspect != null) {
            mApiAspect.logEnvInfo(bizCode, key, null, value);
        }

        mWorkHandler.get().post(new LogEnvInfoRunnable(mCPWorker,
                mStandaloneMgr,
                mLog,
                bizCode,
                key,
                null,
                value,
                SystemClock.elapsedRealtime(),
                isImportant));
    }

    @Override
    public final void logABTestInfo(List<String> abInfoList, String bizCode) {
        if (abInfoList == null || abInfoList.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(bizCode)) {
            return;
        }

        mWorkHandler.get().post(new LogABTestInfoRunnable(mCPWorker,
                mStandaloneMgr,
                mConfigProvider,
                mLog,
                abInfoList,
                bizCode,
                SystemClock.elapsedRealtime()));
    }

    @Override
    public final FLBatch newBatch(String bizCode, String clusterId) {
        // No arguments are checked. The batch keeps this instance and sends its contents back
        // through batch(FLBatch).
        return new FLBatch(this, bizCode, clusterId);
    }

    @Override
    public final void commitCluster(String bizCode, String clusterId) {
        // The commit methods check none of their arguments. The two-argument forms pass null for
        // importance, while the three-argument forms pass "1" or "0".
        mWorkHandler.get().post(new CommitClusterRunnable(
                mStandaloneMgr,
                mLog,
                bizCode,
                clusterId,
                false,
                null));
    }

    @Override
    public final void commitClusterAndFullLink(String bizCode, String clusterId) {
        // Differs from commitCluster(String, String) only in passing true for the full-link flag.
        mWorkHandler.get().post(new CommitClusterRunnable(
                mStandaloneMgr,
                mLog,
                bizCode,
                clusterId,
                true,
                null));
    }

    @Override
    public final void commitCluster(String bizCode, String clusterId, boolean isImportant) {
        // Importance is encoded as the string "1" or "0". This is distinct from the null sent by
        // the overload without the flag.
        mWorkHandler.get().post(new CommitClusterRunnable(
                mStandaloneMgr,
                mLog,
                bizCode,
                clusterId,
                false,
                isImportant ? "1" : "0"));
    }

    @Override
    public final void commitClusterAndFullLink(String bizCode, String clusterId, boolean isImportant) {
        mWorkHandler.get().post(new CommitClusterRunnable(
                mStandaloneMgr,
                mLog,
                bizCode,
                clusterId,
                true,
                isImportant ? "1" : "0"));
    }

    @Override
    public final void batch(FLBatch batch) {
        // A batch is dropped when it is null or has neither a cluster id nor a page id. Either id
        // alone is enough to post it.
        if (batch == null
                || (TextUtils.isEmpty(batch.getClusterId())
                && TextUtils.isEmpty(batch.getPageId()))) {
            return;
        }

        mWorkHandler.get().post(new BatchRunnable(mCPWorker,
                mStandaloneMgr,
                mConfigProvider,
                mLog,
                batch,
                SystemClock.elapsedRealtime()));
    }

    @Override
    public final void logSessionId(String bizCode, String sessionId, boolean isFinish) {
        if (TextUtils.isEmpty(bizCode)) {
            return;
        }

        if (TextUtils.isEmpty(sessionId)) {
            return;
        }

        // isFinish is passed through unchanged. Both bizCode and sessionId must be non-empty.
        mWorkHandler.get().post(new LogSessionIdRunnable(mCPWorker,
                mStandaloneMgr,
                mLog,
                bizCode,
                sessionId,
                isFinish,
                SystemClock.elapsedRealtime()));
    }

    @Override
    public final void logSessionIdResult(final String bizCode, final String eventTag, final boolean isSuccess) {
        if (TextUtils.isEmpty(bizCode)) {
            return;
        }

        // Only bizCode is checked, so an empty eventTag still posts. This runnable gets only the
        // log: no chain-point worker and no standalone manager.
        mWorkHandler.get().post(new LogSessionIdResultRunnable(mLog, bizCode, eventTag, isSuccess));
    }
}
