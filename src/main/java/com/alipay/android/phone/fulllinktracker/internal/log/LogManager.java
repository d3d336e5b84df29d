/*
 * Reports a doubly linked chain of points to an ILogProcessor in order, remembering in
 * mLastReportedPtr how far reporting has got so each trigger resumes after the last point it
 * reported. Each reported point is also matched against the configured multi-page links
 * (mPendingLogQueue, one open transaction per link being followed page by page) and against funnel
 * sessions (mFunnelPendingLogQueue, one open transaction per session id). The gray rate of each
 * node comes from the current FLConfig, so updateConfig should run before points are triggered; a
 * change of links rolls back every open transaction. The progress pointer and both queues can be
 * written to a Parcel and read back. snapshotToParcel and restoreFromParcel must use the same
 * section order: config, pending links, then funnel.
 */
package com.alipay.android.phone.fulllinktracker.internal.log;

import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.component.ILogProcessor;
import com.alipay.android.phone.fulllinktracker.api.data.FLAdvancedOptions;
import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.api.data.FLException;
import com.alipay.android.phone.fulllinktracker.api.data.FLFlushCallback;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.IDiagnosisManager;
import com.alipay.android.phone.fulllinktracker.internal.funnel.FLFunnel;
import com.alipay.android.phone.fulllinktracker.internal.standalone.StandaloneManager;
import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class LogManager {
    private static final String TAG = "FLink.LogMgr";
    /**
     * Open config-link transactions; each holds the link's page ids as path and ptr, the index of
     * the page expected next.
     */
    private final List<PendingLog> mPendingLogQueue = new LinkedList<PendingLog>();
    /**
     * Open funnel transactions; linkKey and id are the session id, ptr counts recorded points and
     * lastMatchId holds the refer id recorded last.
     */
    private final List<PendingLog> mFunnelPendingLogQueue = new LinkedList<PendingLog>();
    private final ChainPointWorker mCPWorker;
    private final IDiagnosisManager mDiagnosisMgr;
    private final IFLConfigProvider mConfigProvider;
    private final IFLLog mLog;
    private final ILogProcessor mLogProcessor;
    private final FLAdvancedOptions mAdvancedOptions;
    private FLConfig mConfig;
    /**
     * Last point reported by triggerLogNode; null makes the next trigger start from the chain
     * head. clearAllPendingLog and restorePendingLog reset it, and recycleGarbage and
     * setLastReportedPtr move it.
     */
    private ChainPoint mLastReportedPtr;

    public LogManager(ChainPointWorker cpWorker, IDiagnosisManager diagnosisMgr, IFLConfigProvider configProvider, IFLLog log, ILogProcessor logProcessor, FLAdvancedOptions advancedOptions) {
        this.mCPWorker = cpWorker;
        this.mDiagnosisMgr = diagnosisMgr;
        this.mConfigProvider = configProvider;
        this.mLog = log;
        this.mLogProcessor = logProcessor;
        this.mAdvancedOptions = advancedOptions;
    }

    /**
     * A first config is just stored. A null config, or links whose Arrays.hashCode differs from
     * the old ones, rolls back all pending transactions, because their paths and pointers refer to
     * the old links. Equal hashes keep them.
     */
    public final void updateConfig(FLConfig config) {
        FLConfig old = this.mConfig;
        this.mConfig = config;
        if (old == null) {
            this.mLog.d(TAG, "updateConfig, first config, data: " + FLInternalUtil.toString(config));
        } else if (config == null || Arrays.hashCode(old.links) != Arrays.hashCode(config.links)) {
            clearAllPendingLog();
            this.mLog.d(TAG, "updateConfig, clear pending log, data: " + FLInternalUtil.toString(config));
        } else {
            this.mLog.d(TAG, "updateConfig, data: " + FLInternalUtil.toString(config));
        }
    }

    /**
     * Rolls back every open transaction in both queues and resets the progress pointer, so the
     * next trigger walks from the head again.
     */
    public final void clearAllPendingLog() {
        Iterator iterator = this.mPendingLogQueue.iterator();
        while (iterator.hasNext()) {
            PendingLog log = (PendingLog) iterator.next();
            this.mLogProcessor.rollbackTransaction(log.transactionId);
            iterator.remove();
        }
        iterator = this.mFunnelPendingLogQueue.iterator();
        while (iterator.hasNext()) {
            PendingLog log = (PendingLog) iterator.next();
            this.mLogProcessor.rollbackTransaction(log.transactionId);
            iterator.remove();
        }
        this.mLastReportedPtr = null;
    }

    public final FLConfig getConfig() {
        return this.mConfig;
    }

    /**
     * Same as the full overload with no background skipping and no force flush.
     */
    public final void triggerLogNode(ChainPoint cp, boolean defaultResult) {
        triggerLogNode(cp, defaultResult, false, false);
    }

    /**
     * Reports every non-shadow point from the one after mLastReportedPtr up to an end point, in
     * chain order. It stops at the first point reportChainPoint refuses, leaving the pointer on
     * the last success so a later call retries from there.
     */
    public final void triggerLogNode(ChainPoint cp, boolean defaultResult, boolean skipBGPreparingReport, boolean isForceFlush) {
        if (cp == null) {
            this.mLog.d(TAG, "triggerLogNode, but point is null");
            return;
        }
        try {
            // A type 1 or 5 point whose log is not finished ("0") counts as a shadow; the walk
            // ends at its previous point instead, and only one step back is taken.
            if ((cp.getType() == 1 || cp.getType() == 5) && !"0".equals(cp.getLogFinish())) {
                cp = cp.getPrevPoint();
                this.mLog.d(TAG, "triggerLogNode, shadow point has been found and moved to previous, data: " + cp);
            }
            if (cp == null) {
                this.mLog.d(TAG, "triggerLogNode, but point is null after skip shadow");
                return;
            }
            ChainPoint lstEndCP;
            // With defaultResult the given point is the end. Otherwise findReportPoint returns it
            // only when it is out of date or complete, and a still-waiting point stops the call
            // without reporting anything.
            if (defaultResult) {
                lstEndCP = cp;
            } else {
                lstEndCP = findReportPoint(cp);
            }
            if (lstEndCP == null) {
                this.mLog.d(TAG, "triggerLogNode, but lstEndCP is null");
                return;
            }
            ChainPoint pendingPoint;
            if (this.mLastReportedPtr == null) {
                pendingPoint = cp.head();
            } else {
                pendingPoint = this.mLastReportedPtr.getNextPoint();
                // An end point lying before the next unreported point was already covered by an
                // earlier trigger.
                if (lstEndCP.before(pendingPoint)) {
                    this.mLog.w(TAG, "triggerLogNode, point maybe reported before, point: " + lstEndCP);
                    return;
                }
            }
            while (pendingPoint != null) {
                // Shadow points are skipped unless their log has already finished
                if ((pendingPoint.getType() != 1 && pendingPoint.getType() != 5 && pendingPoint.getType() != 4)
                        || "0".equals(pendingPoint.getLogFinish())) {
                    // The force-flush flag reaches reportChainPoint only for the end point; every
                    // earlier point is reported as progress.
                    if (!reportChainPoint(pendingPoint, skipBGPreparingReport, isForceFlush && pendingPoint == lstEndCP)) {
                        this.mLog.d(TAG, "triggerLogNode, report it next time because data is not ready, data: " + pendingPoint);
                        return;
                    }
                    // Progress is recorded only after a successful report, so a failure leaves
                    // this point to be retried.
                    this.mLastReportedPtr = pendingPoint;
                    if (pendingPoint == lstEndCP) {
                        return;
                    }
                    pendingPoint = pendingPoint.getNextPoint();
                    continue;
                }
                pendingPoint = pendingPoint.getNextPoint();
                this.mLog.d(TAG, "triggerLogNode, shadow point has been found and moved to next ro report");
            }
        } finally {
            this.mLog.d(TAG, "triggerLogNode, lastReportedPtr: " + this.mLastReportedPtr);
        }
    }

    /**
     * Returns true when the point was handled and link progress advanced. It returns false when
     * the point is not ready, or when a force flush hits a point that entered background; either
     * way triggerLogNode stops there.
     */
    private boolean reportChainPoint(ChainPoint cp, boolean skipBGPreparingReport, boolean isForceFlush) {
        if (cp == null) {
            this.mLog.d(TAG, "reportChainPoint, but cp is null");
            return false;
        }
        boolean isSkipReportPoint = cp.getType() == 2 || (cp.isNodeReported() && cp.isSkipLinkReported());
        // The point is handled if any of these holds: it is type 2; its node and skip-link are
        // already reported; background-preparing reports are skipped and it is not waiting for a
        // session; it is out of date; or it is complete. Otherwise it falls through to the "not
        // prepare" return.
        if (isSkipReportPoint || (skipBGPreparingReport && !cp.isWaitSession(this.mConfigProvider)) || !isNotOutOfDatePoint(cp) || !isNotCompletePoint(cp)) {
            if (!cp.isNodeReported()) {
                this.mLogProcessor.preProcess(cp, this.mDiagnosisMgr);
            }
            int resultGray = getNodeGrayConfig(this.mConfig, cp);
            // isProgress is false only for a forced flush of a point that entered background. Such
            // a point may still log its node and finish single-page or last-page links, but it
            // does not advance the middle of a link or open a multi-page one.
            boolean isProgress = !isForceFlush || !cp.isEnterBackground();
            // The node is marked reported even when allowReportNode refuses, so it is never
            // offered again.
            if (!cp.isNodeReported()) {
                if (this.mLogProcessor.allowReportNode(cp, resultGray)) {
                    preparePerformanceDiagnosis(cp);
                    this.mLogProcessor.logNode(cp, resultGray);
                }
                cp.setNodeReported(true);
            }
            // For each open link: an out-of-range ptr ends it, and a page mismatch rolls it back
            // unless this point is standalone. A match on the last page records and ends it; a
            // match in the middle records and advances ptr. Example: path [A,B,C] with ptr 1 and a
            // point on page B moves ptr to 2. A next point on C ends the link, while one on D
            // rolls it back.
            Iterator<PendingLog> iterator = this.mPendingLogQueue.iterator();
            while (iterator.hasNext()) {
                PendingLog log = iterator.next();
                if (log.ptr < 0 || log.ptr >= log.path.length) {
                    this.mLogProcessor.endTransaction(log.transactionId);
                    iterator.remove();
                } else if (log.path[log.ptr] == null || !log.path[log.ptr].equals(cp.getPageId())) {
                    if (cp.getType() != StandaloneManager.TYPE_STANDALONE) {
                        this.mLogProcessor.rollbackTransaction(log.transactionId);
                        iterator.remove();
                    }
                } else if (log.ptr == log.path.length - 1) {
                    this.mLogProcessor.recordTransaction(log.transactionId, log.linkKey, log.ptr, !cp.isNodeReported() && this.mLogProcessor.allowReportNode(cp, resultGray), cp);
                    cp.setNodeReported(true);
                    cp.addToLinkReportedList(log.linkKey);
                    this.mLogProcessor.endTransaction(log.transactionId);
                    iterator.remove();
                } else if (isProgress) {
                    this.mLogProcessor.recordTransaction(log.transactionId, log.linkKey, log.ptr, !cp.isNodeReported() && this.mLogProcessor.allowReportNode(cp, resultGray), cp);
                    cp.setNodeReported(true);
                    cp.addToLinkReportedList(log.linkKey);
                    log.ptr++;
                }
            }
            // Starts links whose first page is this point's page, skipping those already reported
            // for this point or already pending under the same code+version. A one-page link is
            // started, recorded and ended at once; a longer one is queued with ptr 1, and only
            // while isProgress.
            if (this.mLogProcessor.allowMatchNewLink(cp) && this.mConfig != null && this.mConfig.links != null) {
                for (FLConfig.Link link : this.mConfig.links) {
                    if (!TextUtils.isEmpty(link.code) && link.pages != null && link.pages.length != 0
                            && !cp.isLinkReported(link.code) && !isPendingLink(link)
                            && link.pages[0].pageId.equals(cp.getPageId())) {
                        if (link.pages.length == 1) {
                            PendingLog pendingLog = new PendingLog(link.code, generateTransactionId(link.code, link.version), toPath(link), 0, toId(link));
                            this.mLogProcessor.startTransaction(pendingLog.transactionId, link.code, link.version, link.rate);
                            this.mLogProcessor.recordTransaction(pendingLog.transactionId, pendingLog.linkKey, pendingLog.ptr++, !cp.isNodeReported() && this.mLogProcessor.allowReportNode(cp, resultGray), cp);
                            cp.setNodeReported(true);
                            cp.addToLinkReportedList(pendingLog.linkKey);
                            this.mLogProcessor.endTransaction(pendingLog.transactionId);
                        } else if (isProgress) {
                            PendingLog pendingLog = new PendingLog(link.code, generateTransactionId(link.code, link.version), toPath(link), 0, toId(link));
                            this.mLogProcessor.startTransaction(pendingLog.transactionId, link.code, link.version, link.rate);
                            this.mLogProcessor.recordTransaction(pendingLog.transactionId, pendingLog.linkKey, pendingLog.ptr++, !cp.isNodeReported() && this.mLogProcessor.allowReportNode(cp, resultGray), cp);
                            cp.setNodeReported(true);
                            cp.addToLinkReportedList(pendingLog.linkKey);
                            this.mPendingLogQueue.add(pendingLog);
                        }
                    }
                }
            }
            // Funnel transactions are keyed by the point's session id. The link id recorded for
            // them is taken from that session id by getOriginFromFltId.
            boolean isHandleLink = false;
            String linkId = FLInternalUtil.getOriginFromFltId(cp.getSessionId());
            Iterator<PendingLog> iterator2 = this.mFunnelPendingLogQueue.iterator();
            while (iterator2.hasNext()) {
                PendingLog log2 = iterator2.next();
                if (TextUtils.equals(cp.getSessionId(), log2.linkKey)) {
                    // Consecutive points with the same refer id are recorded once; an empty
                    // lastMatchId always records.
                    if (TextUtils.isEmpty(log2.lastMatchId) || !TextUtils.equals(log2.lastMatchId, cp.getReferId())) {
                        this.mLogProcessor.recordTransaction(log2.transactionId, linkId, log2.ptr++, false, cp);
                        log2.lastMatchId = cp.getReferId();
                    }
                    // A session end closes the transaction with the point's log-finish value and
                    // clears the session from FLFunnel's processing set.
                    if (cp.isSessionEnd()) {
                        this.mLogProcessor.endTransaction(log2.transactionId, cp.getLogFinish());
                        iterator2.remove();
                        FLFunnel.getInstance().removeSessionProcessing(log2.linkKey);
                    }
                    isHandleLink = true;
                }
            }
            if (!isHandleLink) {
                String targetId = cp.getLinkId();
                // A standalone point without a link id is matched to the funnel by its page id
                // instead.
                if (cp.getType() == StandaloneManager.TYPE_STANDALONE && TextUtils.isEmpty(targetId)) {
                    targetId = cp.getPageId();
                }
                if (FLFunnel.getInstance().shouldReportFunnelLink(targetId, cp.getSessionId())) {
                    // Funnel transactions carry an empty path; ptr only numbers the recorded
                    // points, and the rate passed when starting is 1000.
                    PendingLog pendingLog4 = new PendingLog(cp.getSessionId(), generateTransactionId(linkId, null), new String[0], 0, cp.getSessionId());
                    this.mLogProcessor.startTransaction(pendingLog4.transactionId, linkId, null, 1000);
                    this.mLogProcessor.recordTransaction(pendingLog4.transactionId, linkId, pendingLog4.ptr++, false, cp);
                    pendingLog4.lastMatchId = cp.getReferId();
                    if (cp.isSessionEnd()) {
                        this.mLogProcessor.endTransaction(pendingLog4.transactionId, cp.getLogFinish());
                        FLFunnel.getInstance().removeSessionProcessing(pendingLog4.linkKey);
                    } else {
                        this.mFunnelPendingLogQueue.add(pendingLog4);
                    }
                }
            }
            // Funnel transactions older than twice the handle timeout are closed
            Iterator<PendingLog> iterator3 = this.mFunnelPendingLogQueue.iterator();
            // The value is multiplied by 1000 below against elapsedRealtime milliseconds, so the
            // handle timeout is treated as seconds. Example: a timeout of 30 gives 60, so
            // transactions older than 60000 ms are ended with "0".
            long endTimeMillis = this.mConfigProvider.getHandleTimeout() * 2L;
            while (iterator3.hasNext()) {
                PendingLog log3 = iterator3.next();
                if (SystemClock.elapsedRealtime() - log3.recordTime > 1000L * endTimeMillis) {
                    this.mLogProcessor.endTransaction(log3.transactionId, "0");
                    iterator3.remove();
                    FLFunnel.getInstance().removeSessionProcessing(log3.linkKey);
                }
            }
            return isProgress;
        }
        this.mLog.d(TAG, "reportChainPoint, not prepare, data: " + cp + ", isSkipReportPoint:");
        return false;
    }

    /**
     * Looks up the rate in this order: single map by page id, then appIdSample by the app id as a
     * string, then pageTypeSample by page type (null becomes ""), then the single map's "default"
     * entry. A missing config or no match gives 0.
     */
    private int getNodeGrayConfig(FLConfig config, ChainPoint cp) {
        if (config == null) {
            this.mLog.w(TAG, "getNodeGrayConfig, config is null!");
            return 0;
        }
        Integer grayRate = null;
        if (!(config.single == null || config.single.grayMap == null)) {
            grayRate = config.single.grayMap.get(cp.getPageId());
        }
        if (grayRate == null && !(config.appIdSample == null || config.appIdSample.grayMap == null)) {
            grayRate = config.appIdSample.grayMap.get(String.valueOf(cp.getAppId()));
        }
        if (grayRate == null && !(config.pageTypeSample == null || config.pageTypeSample.grayMap == null)) {
            String str;
            if (cp.getPageType() == null) {
                str = "";
            } else {
                str = cp.getPageType();
            }
            grayRate = config.pageTypeSample.grayMap.get(str);
        }
        if (grayRate == null && !(config.single == null || config.single.grayMap == null)) {
            grayRate = config.single.grayMap.get("default");
        }
        return grayRate != null ? grayRate.intValue() : 0;
    }

    /**
     * Logs one unreported point on its own, without touching links, funnels or the progress
     * pointer. Types 1 and 5 are skipped whatever their log-finish value, and the point must be
     * out of date or complete.
     */
    public final void triggerForceLogSingleNode(ChainPoint cp) {
        if (cp != null && !cp.isNodeReported()) {
            if (cp.getType() == 1 || cp.getType() == 5) {
                this.mLog.d(TAG, "triggerForceLogSingleNode, skip report shadow point, data: " + cp);
            } else if (!isNotOutOfDatePoint(cp) || !isNotCompletePoint(cp)) {
                this.mLogProcessor.preProcess(cp, this.mDiagnosisMgr);
                int resultGray = getNodeGrayConfig(this.mConfig, cp);
                if (this.mLogProcessor.allowReportNode(cp, resultGray)) {
                    preparePerformanceDiagnosis(cp);
                    this.mLogProcessor.logNode(cp, resultGray);
                }
                cp.setNodeReported(true);
            }
        }
    }

    /**
     * Walks backward from the last reported point to the head and splices redundant points out of
     * the forward chain. When the removed point is mLastReportedPtr or the worker's current point,
     * that reference is moved to the replacement so neither is left pointing off the chain.
     */
    public final void recycleGarbage() {
        if (this.mLastReportedPtr != null) {
            ChainPoint cp = this.mLastReportedPtr;
            boolean recycle = false;
            while (cp != null) {
                boolean isNext = false;
                if (cp.getType() == 2) {
                    // Replace the point by the one stored in its type-specific parameter
                    ChainPoint origin = (ChainPoint) cp.getTypeSpecParam();
                    if (origin == null) {
                        isNext = true;
                    } else {
                        origin.setNextPoint(cp.getNextPoint());
                        if (cp.getNextPoint() != null) {
                            cp.getNextPoint().setPrevPoint(origin);
                        }
                        recycle = true;
                        if (cp == this.mLastReportedPtr) {
                            this.mLastReportedPtr = origin;
                        }
                        if (this.mCPWorker.getCurrentPoint() == cp) {
                            this.mCPWorker.setCurrentPoint(origin);
                        }
                        cp = origin;
                    }
                }
                // A type 3 point, or a type 2 point without a stored origin, is collapsed into the
                // earliest earlier point with the same link id. Example: H, X(a), Y, Z(a, type 3)
                // makes X link straight to Z's next, dropping Y and Z from the forward chain.
                if (isNext || cp.getType() == 3) {
                    ChainPoint firstSame = findFirstSamePoint(cp);
                    if (firstSame != null) {
                        firstSame.setNextPoint(cp.getNextPoint());
                        if (cp.getNextPoint() != null) {
                            cp.getNextPoint().setPrevPoint(firstSame);
                        }
                        recycle = true;
                        if (cp == this.mLastReportedPtr) {
                            this.mLastReportedPtr = firstSame;
                        }
                        if (this.mCPWorker.getCurrentPoint() == cp) {
                            this.mCPWorker.setCurrentPoint(firstSame);
                        }
                        cp = firstSame;
                    }
                }
                cp = cp.getPrevPoint();
            }
            this.mLog.d(TAG, "recycleGarbage, recycle: " + recycle);
        }
    }

    /** Returns the earliest previous point with the same link id, or null. */
    private ChainPoint findFirstSamePoint(ChainPoint target) {
        // The target's link id must be non-null because equals is called on it. Later matches
        // while walking back overwrite earlier ones, so the one found last and returned is the one
        // nearest the head.
        String linkId = target.getLinkId();
        ChainPoint cp = null;
        while (true) {
            target = target.getPrevPoint();
            if (target == null) {
                return cp;
            }
            if (linkId.equals(target.getLinkId())) {
                cp = target;
            }
        }
    }

    /**
     * Java string concatenation appends "null" for a null version, as in funnel transactions,
     * followed by the elapsed-realtime milliseconds.
     */
    private String generateTransactionId(String linkCode, String version) {
        return linkCode + version + SystemClock.elapsedRealtime();
    }

    /**
     * Returns the point only when it is out of date or complete, so triggerLogNode reports nothing
     * for a point that is still waiting.
     */
    private ChainPoint findReportPoint(ChainPoint cp) {
        if (cp == null || (isNotOutOfDatePoint(cp) && isNotCompletePoint(cp))) {
            return null;
        }
        return cp;
    }

    /** A point followed by at least five further points is considered out of date. */
    private boolean isNotOutOfDatePoint(ChainPoint cp) {
        // A point waiting for its session never counts as out of date.
        if (cp.isWaitSession(this.mConfigProvider)) {
            return true;
        }
        ChainPoint tmp = cp;
        // Example: with four points after cp the fifth step hits null and returns true. With five,
        // the counter reaches zero first and the method returns false.
        int childNodeNumber = 5;
        while (true) {
            int i = childNodeNumber - 1;
            if (childNodeNumber <= 0) {
                break;
            }
            tmp = tmp.getNextPoint();
            if (tmp == null) {
                return true;
            }
            childNodeNumber = i;
        }
        this.mLog.d(TAG, "isNotOutOfDatePoint, result: false, data: " + cp);
        return false;
    }

    /**
     * A waiting session counts as incomplete, and a log finished with "0" counts as complete.
     * Otherwise the point is incomplete while its page id is empty, while its page is not ready
     * (priority at most 0) and reporting without page ready is not allowed, or while it needs to
     * wait.
     */
    private boolean isNotCompletePoint(ChainPoint cp) {
        if (cp.isWaitSession(this.mConfigProvider)) {
            return true;
        }
        if ("0".equals(cp.getLogFinish())) {
            return false;
        }
        return TextUtils.isEmpty(cp.getPageId()) || (!cp.isAllowReportWithoutPageReady() && cp.getPageReadyPriority() <= 0) || cp.isNeedWait();
    }

    // Each snapshot section starts with a status int: 0 = data follows, negative = no data
    private boolean snapshotFLConfig(Parcel parcel) {
        if (!this.mAdvancedOptions.isSnapshotFLConfig) {
            parcel.writeInt(-2);
            return false;
        } else if (this.mConfig == null) {
            parcel.writeInt(-1);
            return false;
        } else {
            parcel.writeInt(0);
            parcel.writeParcelable(this.mConfig, 0);
            return true;
        }
    }

    /**
     * Writes -1 when there is no config, no usable point, no page id, or the point lies before the
     * last reported one. Otherwise it writes 0, the last reported point's link id and page id (""
     * for both when none), then the links still in progress.
     */
    private boolean snapshotPendingLog(ChainPoint target, Parcel parcel) {
        try {
            ChainPoint cp = target;
            // Unlike triggerLogNode, a type 1 or 5 point is stepped back from whatever its
            // log-finish value.
            if (cp.getType() == 1 || cp.getType() == 5) {
                cp = cp.getPrevPoint();
                this.mLog.d(TAG, "triggerLogNode, shadow point has been found and moved to previous, data: " + cp);
            }
            if (this.mConfig == null || cp == null || TextUtils.isEmpty(cp.getPageId())) {
                parcel.writeInt(-1);
                return false;
            } else if (cp.before(this.mLastReportedPtr)) {
                parcel.writeInt(-1);
                return false;
            } else {
                // Points up to the target that are not waiting for a session are reported first,
                // so the written pointer and queue reflect them. This means taking a snapshot also
                // emits logs.
                triggerLogNode(cp, true, true, false);
                String crossPageId = cp.getPageId();
                List<PendingLog> list = new LinkedList<PendingLog>();
                if (!this.mPendingLogQueue.isEmpty() && !TextUtils.isEmpty(crossPageId)) {
                    for (PendingLog log : this.mPendingLogQueue) {
                        // Links whose ptr has run past their path are finished and left out.
                        if (log.ptr < log.path.length) {
                            list.add(log);
                        }
                    }
                }
                parcel.writeInt(0);
                if (this.mLastReportedPtr != null) {
                    parcel.writeString(this.mLastReportedPtr.getLinkId());
                    parcel.writeString(this.mLastReportedPtr.getPageId());
                } else {
                    parcel.writeString("");
                    parcel.writeString("");
                }
                writePendingLogArray(parcel, list.toArray(new PendingLog[0]));
                return true;
            }
        } catch (Throwable e) {
            this.mLog.e(TAG, "snapshotPendingLog, err: " + e.getMessage());
            // The error is logged and rethrown, unlike the restore methods, which swallow it.
            throw e;
        }
    }

    private boolean snapshotFunnelPendingLog(Parcel parcel) {
        try {
            if (this.mFunnelPendingLogQueue.size() <= 0) {
                parcel.writeInt(-1);
                return false;
            }
            parcel.writeInt(0);
            writePendingLogArray(parcel, this.mFunnelPendingLogQueue.toArray(new PendingLog[0]));
            return true;
        } catch (Throwable e) {
            this.mLog.e(TAG, "snapshotFunnelPendingLog, err: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Remote logs replace local ones whose id has the same hashCode, then every remote log is
     * appended. A negative status or array size leaves the queue unchanged, and errors are only
     * logged.
     */
    private void restoreFunnelPendingLog(Parcel parcel) {
        try {
            if (parcel.readInt() < 0) {
                return;
            }
            PendingLog[] remoteList = readPendingLogArray(parcel);
            if (remoteList == null) {
                return;
            }
            SparseArrayCompat<PendingLog> localPendingLogArray = new SparseArrayCompat<PendingLog>(this.mFunnelPendingLogQueue.size() + remoteList.length);
            for (PendingLog log : this.mFunnelPendingLogQueue) {
                localPendingLogArray.put(log.id.hashCode(), log);
            }
            for (PendingLog remote : remoteList) {
                PendingLog deprecate = localPendingLogArray.get(remote.id.hashCode(), null);
                if (deprecate != null) {
                    this.mFunnelPendingLogQueue.remove(deprecate);
                }
                this.mFunnelPendingLogQueue.add(remote);
            }
        } catch (Throwable e) {
            this.mLog.e(TAG, "restoreFunnelPendingLog, err: " + e.getMessage());
        }
    }

    private void restoreFLConfig(Parcel parcel) {
        if (parcel.readInt() < 0) {
            return;
        }
        // updateConfig is skipped when the restored config has the same hashCode as the current
        // one, which keeps pending logs from being cleared. This runs before restorePendingLog, so
        // a clear caused here cannot drop the logs restored next.
        FLConfig flConfig = (FLConfig) parcel.readParcelable(FLConfig.class.getClassLoader());
        if (this.mConfig == null || this.mConfig.hashCode() != flConfig.hashCode()) {
            updateConfig(flConfig);
        }
    }

    private void restorePendingLog(Parcel parcel) {
        try {
            if (parcel.readInt() < 0) {
                return;
            }
            // The pointer is rebuilt from the stored link id and page id through the worker using
            // the current time. An empty link id leaves it null, so the next trigger starts from
            // the head.
            this.mLastReportedPtr = null;
            String lastReportedLinkId = parcel.readString();
            String lastReportedPageId = parcel.readString();
            if (!TextUtils.isEmpty(lastReportedLinkId)) {
                this.mLastReportedPtr = this.mCPWorker.obtainTargetPoint(lastReportedLinkId, lastReportedPageId, SystemClock.elapsedRealtime());
            }
            PendingLog[] remoteList = readPendingLogArray(parcel);
            if (remoteList == null) {
                return;
            }
            // Merging works as in restoreFunnelPendingLog: a remote log replaces any local log
            // whose id hashes the same.
            SparseArrayCompat<PendingLog> localPendingLogArray = new SparseArrayCompat<PendingLog>(this.mPendingLogQueue.size() + remoteList.length);
            for (PendingLog log : this.mPendingLogQueue) {
                localPendingLogArray.put(log.id.hashCode(), log);
            }
            for (PendingLog remote : remoteList) {
                PendingLog deprecate = localPendingLogArray.get(remote.id.hashCode(), null);
                if (deprecate != null) {
                    this.mPendingLogQueue.remove(deprecate);
                }
                this.mPendingLogQueue.add(remote);
            }
        } catch (Throwable e) {
            this.mLog.e(TAG, "restorePendingLog, err: " + e.getMessage());
        }
    }

    /**
     * Field order here must match readPendingLogArray exactly. recordTime is not written, so
     * restored logs restart their funnel timeout from the moment they are restored.
     */
    private void writePendingLogArray(Parcel parcel, PendingLog[] logArr) {
        parcel.writeInt(logArr.length);
        for (PendingLog log : logArr) {
            parcel.writeString(log.linkKey);
            parcel.writeString(log.transactionId);
            parcel.writeInt(log.path.length);
            parcel.writeStringArray(log.path);
            parcel.writeInt(log.ptr);
            parcel.writeString(log.id);
            parcel.writeString(log.lastMatchId);
        }
    }

    private PendingLog[] readPendingLogArray(Parcel parcel) {
        int size = parcel.readInt();
        if (size < 0) {
            return null;
        }
        PendingLog[] remoteList = new PendingLog[size];
        for (int i = 0; i < size; i++) {
            String linkKey = parcel.readString();
            String transactionId = parcel.readString();
            int pathLen = parcel.readInt();
            String[] path = new String[pathLen];
            // readStringArray into a pre-sized array consumes the count prefix written by
            // writeStringArray. The separate length read just before only sizes the array.
            parcel.readStringArray(path);
            int ptr = parcel.readInt();
            String id = parcel.readString();
            String lastMatchId = parcel.readString();
            PendingLog clip = new PendingLog(linkKey, transactionId, path, ptr, id);
            clip.lastMatchId = lastMatchId;
            remoteList[i] = clip;
        }
        return remoteList;
    }

    public final boolean snapshotToParcel(ChainPoint cp, Parcel parcel) {
        boolean hit = snapshotFLConfig(parcel);
        // The non-short-circuit | makes all three sections always write their status, keeping the
        // layout readable by restoreFromParcel. The result is true when any section carried data.
        return hit | snapshotPendingLog(cp, parcel) | snapshotFunnelPendingLog(parcel);
    }

    public final void restoreFromParcel(Parcel parcel) {
        // Reads the sections in the order snapshotToParcel writes them; each one consumes its
        // status int even when it holds no data.
        restoreFLConfig(parcel);
        restorePendingLog(parcel);
        restoreFunnelPendingLog(parcel);
    }

    /**
     * Only config-link transactions are checked, matched by code+version.
     */
    private boolean isPendingLink(FLConfig.Link link) {
        String id = toId(link);
        for (PendingLog log : this.mPendingLogQueue) {
            if (id.equals(log.id)) {
                return true;
            }
        }
        return false;
    }

    private String toId(FLConfig.Link link) {
        return link.code + link.version;
    }

    /**
     * Page ids in link order; callers check beforehand that pages is non-null.
     */
    private String[] toPath(FLConfig.Link link) {
        String[] path = new String[link.pages.length];
        for (int i = 0; i < path.length; i++) {
            path[i] = link.pages[i].pageId;
        }
        return path;
    }

    /**
     * Moves the progress pointer only if it is currently the given point, compared by identity, so
     * a replaced point does not leave a stale reference.
     */
    public final void setLastReportedPtr(ChainPoint before, ChainPoint after) {
        if (this.mLastReportedPtr == before) {
            this.mLastReportedPtr = after;
        }
    }

    /**
     * Reports up to cp, except points not waiting for a session, then asks the processor to flush
     * synchronously. Any Throwable along the way is reported to the callback as error -2 instead
     * of onComplete.
     */
    public final void forceFlush(ChainPoint cp, FLFlushCallback callback) {
        try {
            triggerLogNode(cp, true, true, false);
            this.mLogProcessor.forceFlushSync();
            if (callback != null) {
                callback.onComplete();
            }
            this.mLog.d(TAG, "forceFlush, complete, data: " + cp);
        } catch (Throwable t) {
            this.mLog.e(TAG, "forceFlush, unhandled error.", t);
            if (callback != null) {
                callback.onError(-2);
            }
        }
    }

    public final void logException(FLException e) {
        this.mLogProcessor.logException(e, this.mDiagnosisMgr.getDiagnosisManagerResultForException());
    }

    /**
     * Logs the node once under its gray rate without readiness checks, link matching or moving the
     * progress pointer; a refused node is still marked reported.
     */
    public final void logNode(ChainPoint cp) {
        if (cp != null && !cp.isNodeReported()) {
            int result = getNodeGrayConfig(this.mConfig, cp);
            if (this.mLogProcessor.allowReportNode(cp, result)) {
                preparePerformanceDiagnosis(cp);
                this.mLogProcessor.logNode(cp, result);
            }
            cp.setNodeReported(true);
        }
    }

    /**
     * Runs only when performance diagnosis is enabled. For type 3 points the type-specific
     * parameter is an intent string, and its diagnosis entries are added first. The entries for
     * the point's link id follow, all under the "*" group.
     */
    private void preparePerformanceDiagnosis(ChainPoint cp) {
        if (cp != null && this.mAdvancedOptions.usePerformanceDiagnosis) {
            Map<String, String> data;
            if (cp.getType() == 3) {
                String intent = (String) cp.getTypeSpecParam();
                if (!TextUtils.isEmpty(intent)) {
                    data = this.mDiagnosisMgr.getDiagnosisManagerResultForPerformance(intent);
                    if (data != null) {
                        for (Map.Entry<String, String> entry : data.entrySet()) {
                            cp.putDiagnosis("*", entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
            data = this.mDiagnosisMgr.getDiagnosisManagerResultForPerformance(cp.getLinkId());
            if (data == null) {
                this.mLog.d(TAG, "preparePerformanceDiagnosis, empty data.");
                return;
            }
            for (Map.Entry<String, String> entry2 : data.entrySet()) {
                cp.putDiagnosis("*", entry2.getKey(), entry2.getValue());
            }
        }
    }

    /**
     * linkKey is the link code for config links and the session id for funnels. id is code+version
     * or the session id, and is used for duplicate checks and for merging on restore.
     */
    private static final class PendingLog {
        String lastMatchId = null;
        final String linkKey;
        final String transactionId;
        final String[] path;
        int ptr;
        final String id;
        long recordTime;

        PendingLog(String linkKey, String transactionId, String[] path, int ptr, String id) {
            this.linkKey = linkKey;
            this.transactionId = transactionId;
            this.path = path;
            this.ptr = ptr;
            this.id = id;
            // Stamped on every construction, including when rebuilt from a parcel; the funnel
            // timeout in reportChainPoint measures from here.
            this.recordTime = SystemClock.elapsedRealtime();
        }
    }
}
