/*
 * Turns tracker chain points and FLException objects into log records for the monitor logger.
 * Transaction calls pass straight through to LoggerFactory's monitor logger. recordTransaction and
 * logNode both build their record with mapNode, which packs a point's maps and lists into
 * delimited strings. preProcess writes startup and home-page timings onto a point for the main and
 * lite processes. logException builds a LinkExceptionPB and is throttled by a daily count kept in
 * SharedPreferences.
 */
package com.alipay.android.phone.fulllinktracker.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.component.ILogProcessor;
import com.alipay.android.phone.fulllinktracker.api.data.FLException;
import com.alipay.android.phone.fulllinktracker.api.msg.fulllink.FullLinkNodePB;
import com.alipay.android.phone.fulllinktracker.api.msg.fulllink.LinkLogLevelPB;
import com.alipay.android.phone.fulllinktracker.api.msg.linkexception.LinkExceptionPB;
import com.alipay.android.phone.fulllinktracker.biz.util.AlipayFLInternalUtil;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.IDiagnosisManager;
import com.alipay.android.phone.fulllinktracker.internal.standalone.StandaloneManager;
import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalStateHolder;
import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.strategy.SimplingUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;
import com.alipay.mobile.quinox.startup.StartupParam;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds three pieces of mutable state across calls: the sticky exception-degrade flag, the
 * home-page startup report counter and the lazily opened SharedPreferences used by the exception
 * throttle.
 */
public final class AFLLogProcessor implements ILogProcessor {

    private static final String                 TAG = "FLink.AFLLogProcessor";
    /**
     * SharedPreferences key for the start of the current 24-hour exception-counting window, in
     * epoch milliseconds.
     */
    private static final String SP_NAME_LOG_EXCEPTION_LAST_RECORD_TIME = "__afl_exp_last_rt__";
    /**
     * SharedPreferences key for the number of exceptions counted in the current window.
     */
    private static final String SP_NAME_LOG_EXCEPTION_LAST_RECORD_COUNT = "__afl_exp_last_rc__";

    private final IFLConfigProvider             mCfgProvider;
    private final FLInternalStateHolder         mStateHolder;
    private final IFLLog                        mLog;
    /**
     * Field numbers as strings, built once in the constructor and passed to every
     * startLinkTransaction call.
     */
    private final ArrayList<String>             mMergeFields;
    /**
     * Once set to true it is never reset for this instance, so logException skips every later
     * exception without reading SharedPreferences again.
     */
    private boolean                             isLogExceptionDegrade = false;
    /**
     * Counts how many times home-page startup data has been attached. It is read and then
     * incremented, so the first report carries "0".
     */
    private int                                 mHomePageStartupDataReportCount = 0;

    /**
     * Page id compared against in processStartupData and processHomePageData to pick the home-page
     * path.
     */
    private static final String PAGE_ID_HOME = "com.alipay.android.phone.home.widget.HomeWidgetGroup";

    AFLLogProcessor(IFLConfigProvider cfgProvider, FLInternalStateHolder stateHolder, IFLLog log) {
        mCfgProvider = cfgProvider;
        mStateHolder = stateHolder;
        mLog = log;

        // The loop below copies exactly 17 entries. If this array changes length, the capacity and
        // the loop bound must change with it.
        int[] mergeFieldList = new int[] {8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 19, 20, 21, 22, 25, 26, 27};
        mMergeFields = new ArrayList<>(17);
        for (int i = 0; i < 17; i++) {
            mMergeFields.add(Integer.toString(mergeFieldList[i]));
        }
    }

    @Override
    public final void startTransaction(final String transactionId, final String source, final String rule, final int grayPercent) {
        // A one-entry map sized to match. For example, grayPercent 5 is sent as link_sample_rate
        // "50".
        HashMap<String, String> sampleRateMap = new HashMap<>(1);
        sampleRateMap.put("link_sample_rate", Integer.toString(grayPercent * 10));
        // The shared merge-field list goes with every transaction started here.
        LoggerFactory.getMonitorLogger().startLinkTransaction(transactionId, source, rule, mMergeFields, sampleRateMap);
        mLog.d(TAG, "startTransaction, transactionId: " + transactionId
                + ", linkName: " + source
                + ", calculateRule: " + rule
                + ", grayPercent: " + grayPercent);
    }

    @Override
    public final void endTransaction(final String transactionId) {
        LoggerFactory.getMonitorLogger().endLinkTransaction(transactionId);
        mLog.d(TAG, "endTransaction, transactionId: " + transactionId);
    }

    @Override
    public final void endTransaction(final String transactionId, final String remark) {
        LoggerFactory.getMonitorLogger().endLinkTransaction(transactionId, remark);
        mLog.d(TAG, "endTransaction, transactionId: " + transactionId
                + ", reason: " + remark);
    }

    @Override
    public final void rollbackTransaction(final String transactionId) {
        // Method name on the monitor logger is used as it stands.
        LoggerFactory.getMonitorLogger().rollbackTransactioin(transactionId);
        mLog.d(TAG, "rollbackTransaction, transactionId: " + transactionId);
    }

    /**
     * Builds a "fulllink" record with isNode false and linkName set to source, so ext1 only keeps
     * diagnosis entries whose prefix equals source. The sample rate of 0 is ignored because
     * mapNode only sets it for nodes.
     */
    @Override
    public final void recordTransaction(final String transactionId, final String source, final long recordEpoch,
                                        final boolean mergeField, final ChainPoint chainPoint) {
        // drop is true only when the caller asked to merge fields and the each-node switch is on.
        // If either is false, drop is false.
        boolean drop = mergeField && mCfgProvider.isEachNodeReportEnabled();
        LoggerFactory.getMonitorLogger().recordLinkTransaction(transactionId, recordEpoch, drop,
                mapNode(source, chainPoint, false, source, 0));
        mLog.d(TAG, "recordTransaction, transactionId: " + transactionId
                + ", seq: " + recordEpoch
                + ", drop: " + drop
                + ", chainPoint: " + chainPoint);
    }

    @Override
    public final void logNode(final ChainPoint chainPoint, final int grayPercent) {
        // When the each-node switch is off, nothing is sent to the monitor logger and only a debug
        // line is written.
        if (mCfgProvider.isEachNodeReportEnabled()) {
            // A node record uses the page id as its sub type and carries grayPercent times ten as
            // its sample rate. linkName is null because the node branch of mapNode never reads it.
            LoggerFactory.getMonitorLogger().logLink(mapNode(chainPoint.getPageId(), chainPoint, true, null, grayPercent * 10));
            mLog.d(TAG, "logNode, chainPoint: " + chainPoint + ", grayPercent: " + grayPercent);
        } else {
            mLog.d(TAG, "logNode, switcher is off, data: " + chainPoint);
        }
    }

    /**
     * Copies a chain point into a FullLinkNodePB. Maps are flattened as key=value pairs joined by
     * '^', and lists of groups are joined by "@@@". An empty or null source map leaves the field
     * unset. Entries appear in the map's own iteration order. The isNode flag picks the bizType,
     * whether sampleRate, bizInfo and bizList are filled, and which diagnosis keys go into ext1.
     */
    private FullLinkNodePB mapNode(final String source, final ChainPoint point, final boolean isNode,
                                   final String linkName, final int sampleRate) {
        FullLinkNodePB node = new FullLinkNodePB();

        node.bizType = isNode ? "linknode" : "fulllink";
        node.logLevel = LinkLogLevelPB.Normal;
        node.spmId = point.getSpmId();
        node.xpath = point.getReferClickSpmId();
        node.referId = point.getReferId();
        node.linkType = point.getBizType();
        node.subType = source;
        node.pageType = point.getPageType();
        node.biz = point.getBizId();
        node.subBiz = point.getSubBizId();
        node.pageInfo = point.getContent();
        node.currPageId = point.getPageId();
        if (isNode) {
            node.sampleRate = sampleRate;
        }
        // Because && binds before ?:, "0" is used only when the point's logFinish is empty and its
        // type is 0. Otherwise the point's own value is copied, even if it is empty.
        node.logFinish = TextUtils.isEmpty(point.getLogFinish())
                && point.getType() == 0 ? "0" : point.getLogFinish();

        // When forceInterruptRefer returns true, it has already set preReferId from the launch
        // scheme and prePageId stays unset. Only otherwise is the previous point looked up.
        if (!forceInterruptRefer(node, point)) {
            ChainPoint previousPoint = findPreviousChainPoint(point);
            // Standalone points never get prePageId or preReferId, even when an earlier point
            // exists.
            if (previousPoint != null
                    && point.getType() != StandaloneManager.TYPE_STANDALONE) {
                node.prePageId = previousPoint.getPageId();
                node.preReferId = previousPoint.getReferId();
            }
        }

        final Map<String, Long> stubData = point.getStubData();
        // For example, stubs {start=100, end=250} become "start=100^end=250".
        if (stubData != null && !stubData.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (Map.Entry<String, Long> entry : stubData.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    sb.append('^');
                }
                sb.append(entry.getKey());
                sb.append('=');
                sb.append(entry.getValue());
            }
            node.stub = sb.toString();
        }

        final Map<String, Long[]> costData = point.getCostData();
        // Each value is a start/end pair and the output is end minus start. For example,
        // x=[100,250] becomes "x=150". Pairs with either side null are skipped, so if every pair
        // is skipped the field becomes an empty string.
        if (costData != null && !costData.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (Map.Entry<String, Long[]> entry : costData.entrySet()) {
                if (entry.getValue()[0] == null || entry.getValue()[1] == null) {
                    continue;
                }
                // The first flag only flips when an entry is actually appended, so skipped pairs
                // never leave a stray '^'.
                if (first) {
                    first = false;
                } else {
                    sb.append('^');
                }
                sb.append(entry.getKey());
                sb.append('=');
                sb.append(entry.getValue()[1] - entry.getValue()[0]);
            }
            node.perfCost = sb.toString();
        }

        final List<String[]> exceptionData = point.getExceptionData();
        if (exceptionData != null && !exceptionData.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            // Each array is read as name at index 0 and value at index 1.
            for (String[] data : exceptionData) {
                if (first) {
                    first = false;
                } else {
                    sb.append('^');
                }
                sb.append(data[0]);
                sb.append('=');
                sb.append(data[1]);
            }
            node.exception = sb.toString();
        }

        final ArrayMap<String, String> envData = point.getEnvData();
        if (envData != null && !envData.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (Map.Entry<String, String> entry : envData.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    sb.append('^');
                }
                sb.append(entry.getKey());
                sb.append('=');
                sb.append(entry.getValue());
            }
            node.envInfo = sb.toString();
        }

        ArrayList<List<String[]>> expInfoList = point.getABTestInfo();
        // Groups are joined by "@@@" and the params inside a group by '^'. For example,
        // [[a,1],[b,2]] and [[c,3]] give "a=1^b=2@@@c=3".
        if (expInfoList != null && !expInfoList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (List<String[]> expInfo : expInfoList) {
                if (first) {
                    first = false;
                } else {
                    sb.append("@@@");
                }
                boolean firstParam = true;
                for (String[] param : expInfo) {
                    if (firstParam) {
                        firstParam = false;
                    } else {
                        sb.append('^');
                    }
                    sb.append(param[0]);
                    sb.append('=');
                    sb.append(param[1]);
                }
            }
            node.ext2 = sb.toString();
        }

        // Business data and repeatable business data are attached to node records only, never to
        // fulllink records.
        if (isNode) {
            final ArrayMap<String, String> bizData = point.getBizData();
            if (bizData != null && !bizData.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                boolean first = true;
                for (Map.Entry<String, String> entry : bizData.entrySet()) {
                    if (first) {
                        first = false;
                    } else {
                        sb.append('^');
                    }
                    sb.append(entry.getKey());
                    sb.append('=');
                    sb.append(entry.getValue());
                }
                node.bizInfo = sb.toString();
            }

            final ArrayList<List<String[]>> bizDataList = point.getRepeatableBizData();
            // Uses the same two-level format as ext2: groups separated by "@@@", params by '^'.
            if (bizDataList != null && !bizDataList.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                boolean first = true;
                for (List<String[]> bizDataItem : bizDataList) {
                    if (first) {
                        first = false;
                    } else {
                        sb.append("@@@");
                    }
                    boolean firstParam = true;
                    for (String[] param : bizDataItem) {
                        if (firstParam) {
                            firstParam = false;
                        } else {
                            sb.append('^');
                        }
                        sb.append(param[0]);
                        sb.append('=');
                        sb.append(param[1]);
                    }
                }
                node.bizList = sb.toString();
            }

            // Diagnosis keys have the form prefix||name. Node records keep only entries with
            // prefix "*". If the map is non-empty but nothing matches, ext1 becomes an empty
            // string.
            final Map<String, String> dData = point.getDiagnosisData();
            if (dData != null && !dData.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                boolean first = true;
                for (Map.Entry<String, String> entry : dData.entrySet()) {
                    // split takes a regex, so the pipes are escaped to split on the literal "||".
                    // The name part at index 1 becomes the output key.
                    String[] key = entry.getKey().split("\\|\\|");
                    if ("*".equals(key[0])) {
                        if (first) {
                            first = false;
                        } else {
                            sb.append('^');
                        }
                        sb.append(key[1]);
                        sb.append('=');
                        sb.append(entry.getValue());
                    }
                }
                node.ext1 = sb.toString();
            }
        } else {
            // Link records keep entries whose prefix equals linkName. For example, key
            // "payLink||step" with value "3" and linkName "payLink" yields "step=3".
            final Map<String, String> dData = point.getDiagnosisData();
            if (dData != null && !dData.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                boolean first = true;
                for (Map.Entry<String, String> entry : dData.entrySet()) {
                    String[] key = entry.getKey().split("\\|\\|");
                    if (linkName.equals(key[0])) {
                        if (first) {
                            first = false;
                        } else {
                            sb.append('^');
                        }
                        sb.append(key[1]);
                        sb.append('=');
                        sb.append(entry.getValue());
                    }
                }
                node.ext1 = sb.toString();
            }
        }

        return node;
    }

    /**
     * Returns true and sets node.preReferId when the point's launch scheme should override the
     * normal previous-page refer. Both extra args must be non-null. extraArg1 holds the scheme
     * text and extraArg2 is compared with "true".
     */
    private boolean forceInterruptRefer(FullLinkNodePB node, ChainPoint point) {
        if (point.getExtraArg1() != null && point.getExtraArg2() != null) {
            String referId;
            // The raw '&' separators become '|' before decoding, so an '&' produced by decoding
            // %26 can still be told apart from a parameter separator.
            String schemeDetail = point.getExtraArg1().replace('&', '|');
            try {
                schemeDetail = URLDecoder.decode(schemeDetail, "UTF-8");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // The checks run in order and the first match wins. A scheme containing both
            // "ch_desktop" and "tagfrom=push" is classed as "shortcut".
            if (schemeDetail.contains("source=nougat_shortcut")) {
                referId = "widget";
            } else if (schemeDetail.contains("source=notification_widget")) {
                referId = "notification";
            } else if (schemeDetail.contains("source=shortcut")
                    || schemeDetail.contains("ch_desktop")) {
                referId = "shortcut";
            } else if (schemeDetail.contains("tagfrom=push")) {
                referId = "push";
            } else {
                referId = "scheme";
            }

            // Any non-"scheme" source always forces the refer. A plain "scheme" forces it only
            // when extraArg2 is "true" or the text carries one of the two share markers. When
            // forced, the decoded scheme detail is also stored as env info.
            if (!"scheme".equals(referId)) {
                point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_schemeDetail"), schemeDetail, true);
                node.preReferId = referId;
            } else if ("true".equals(point.getExtraArg2())) {
                point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_schemeDetail"), schemeDetail, true);
                node.preReferId = referId;
            } else if (schemeDetail.contains("actionType=localAndroidShare")
                    || schemeDetail.contains("sourceId=social_share_gallery")) {
                point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_schemeDetail"), schemeDetail, true);
                node.preReferId = referId;
            } else {
                // Not forced: no env info is written and mapNode falls back to the previous chain
                // point.
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Walks back through getPrevPoint, skipping points of type 1, type 5 and standalone points.
     * Returns the first other point, or null if the chain runs out. The starting point itself is
     * never returned.
     */
    private ChainPoint findPreviousChainPoint(final ChainPoint point) {
        ChainPoint result = point;

        while ((result = result.getPrevPoint()) != null
                && (result.getType() == 1
                || result.getType() == 5
                || result.getType() == StandaloneManager.TYPE_STANDALONE)) {
            // Empty body: the assignment in the loop condition does the walking.
            ;
        }

        return result;
    }

    /**
     * Attaches page timing, background state and link id to the point as stubs and env info.
     * Startup and home-page data are added depending on the current process.
     */
    @Override
    public final void preProcess(final ChainPoint point, final IDiagnosisManager manager) {
        point.putStub(FLInternalUtil.getSelfBizKey("flt_pageStart"), point.getPageStartTimestamp(), true);
        point.putStub(FLInternalUtil.getSelfBizKey("flt_pageEnd"), point.getPageReadyTimestamp(), true);
        point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_pageEndType"),
                Integer.toString(point.getPageReadyPriority()), true);

        // With a shadow start time, the app-start span runs from the shadow start to the page
        // start. Without one, any earlier app-start stubs are removed so stale values are not
        // reported.
        if (point.getShadowStartTimestamp() > 0) {
            point.putStub(FLInternalUtil.getSelfBizKey("flt_appStart"), point.getShadowStartTimestamp(), true);
            point.putStub(FLInternalUtil.getSelfBizKey("flt_appEnd"), point.getPageStartTimestamp(), true);
            point.putStub(FLInternalUtil.getSelfBizKey("flt_appFrameworkFinish"), point.getPageStartTimestamp(), false);
        } else {
            point.removeStub(FLInternalUtil.getSelfBizKey("flt_appStart"));
            point.removeStub(FLInternalUtil.getSelfBizKey("flt_appEnd"));
            point.removeStub(FLInternalUtil.getSelfBizKey("flt_appFrameworkFinish"));
        }

        point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_enterBackground"),
                String.valueOf(point.isEnterBackground()), true);

        // Runs after the shadow-start stubs above. On the home page, processStartupData writes the
        // same app start and end keys again. Only the main process also gets home-page data. A
        // lite process gets startup data only, and other processes get neither.
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            processStartupData(point);
            processHomePageData(point, manager);
        } else if (LoggerFactory.getProcessInfo().isLiteProcess()) {
            processStartupData(point);
        }

        point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_devLinkId"), point.getLinkId(), true);
    }

    @Override
    public final void onNewPage(final ChainPoint point) {
        AlipayFLInternalUtil.iconStartFirstPage(point);
    }

    @Override
    public final boolean allowMatchNewLink(final ChainPoint point) {
        // Points of type 2 never start a new link. All other types may.
        return point.getType() != 2;
    }

    @Override
    public final boolean allowReportNode(final ChainPoint point, final int grayPercent) {
        // This one page id is never reported, whatever the gray percent.
        if ("com.eg.android.AlipayGphone.AlipayLogin".equals(point.getPageId())) {
            mLog.d(TAG, "allowReportNode, force skip report, cp: " + point);
            return false;
        }
        // The gray percent is scaled by ten and tested against the device id, as in
        // startTransaction and logNode.
        boolean hit = SimplingUtils.isHitTest(grayPercent * 10, LoggerFactory.getLogContext().getDeviceId());
        mLog.d(TAG, "allowReportNode, cp: " + point + ", grayPercent: " + grayPercent + "%, hit: " + hit);
        return hit;
    }

    @Override
    public final void forceFlushSync() {
        // Flushes both bizType categories that mapNode can produce.
        LoggerFactory.getLogContext().flush("linknode", true);
        LoggerFactory.getLogContext().flush("fulllink", true);
    }

    @Override
    public final void logException(final FLException exp, final Map<String, Map<String, String>> diagnoseData) {
        if (isLogExceptionDegradeWithCount()) {
            mLog.w(TAG, "logException, degrade and skip, exp: " + exp.name + ", code: " + exp.code);
            return;
        }

        LinkExceptionPB exception = new LinkExceptionPB();
        exception.expName = exp.name;
        exception.expType = Integer.toString(exp.flExceptionType);
        // Types 1000 and above go to "mmsexceptionuser". For example, 999 goes to
        // "mmsexceptioncom" and 1000 to "mmsexceptionuser".
        exception.bizType = exp.flExceptionType >= 1000 ? "mmsexceptionuser" : "mmsexceptioncom";
        exception.expCode = exp.code;
        exception.expReason = exp.reason;
        exception.expBiz = exp.biz;
        exception.expSubBiz = exp.subBiz;
        exception.expApp = exp.appId;
        exception.expPage = exp.pageId;
        // Fully qualified because LinkLogLevelPB from the fulllink package is already imported
        // under the same simple name.
        exception.logLevel = com.alipay.android.phone.fulllinktracker.api.msg.linkexception.LinkLogLevelPB.Normal;

        // User info is flattened as key=value joined by '^', e.g. {a=1, b=2} becomes "a=1^b=2".
        if (exp.userInfo != null && !exp.userInfo.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (Map.Entry<String, String> entry : exp.userInfo.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    sb.append('^');
                }
                sb.append(entry.getKey());
                sb.append('=');
                sb.append(entry.getValue());
            }
            exception.customInfo = sb.toString();
        }

        if (exp.traceInfo != null && !exp.traceInfo.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (Map.Entry<String, String> entry : exp.traceInfo.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    sb.append('^');
                }
                sb.append(entry.getKey());
                sb.append('=');
                sb.append(entry.getValue());
            }
            exception.changeInfo = sb.toString();
        }

        // Call stack lines are joined with "@@@" rather than '^'.
        if (exp.callStackInfo != null && !exp.callStackInfo.isEmpty()) {
            List<String> callStackList = exp.callStackInfo;
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (String stack : callStackList) {
                if (first) {
                    first = false;
                } else {
                    sb.append("@@@");
                }
                sb.append(stack);
            }
            exception.callStack = sb.toString();
        }

        if (exp.pagesInfo != null && !exp.pagesInfo.isEmpty()) {
            List<String> pageStackList = exp.pagesInfo;
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (String pageStack : pageStackList) {
                if (first) {
                    first = false;
                } else {
                    sb.append("@@@");
                }
                sb.append(pageStack);
            }
            exception.pageStack = sb.toString();
        }

        // expDiagnose holds the context groups first, then exp.diagnoseInfo, all separated by '^'.
        // A context group is written as name=k1||v1**k2||v2. For example, {net={rtt=20, ok=1}}
        // plus diagnoseInfo {x=y} gives "net=rtt||20**ok||1^x=y".
        final boolean hasDiagnoseData = diagnoseData != null && !diagnoseData.isEmpty();
        final boolean hasDiagnoseInfo = exp.diagnoseInfo != null && !exp.diagnoseInfo.isEmpty();
        if (hasDiagnoseData || hasDiagnoseInfo) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            if (hasDiagnoseData) {
                // First, combine with diagnose context data.
                for (Map.Entry<String, Map<String, String>> entry : diagnoseData.entrySet()) {
                    // Empty or null groups are skipped before the separator is written, so they
                    // leave no stray '^'.
                    if (entry.getValue() == null || entry.getValue().isEmpty()) {
                        continue;
                    }
                    if (first) {
                        first = false;
                    } else {
                        sb.append('^');
                    }
                    sb.append(entry.getKey());
                    sb.append('=');
                    boolean firstInner = true;
                    for (Map.Entry<String, String> innerEntry : entry.getValue().entrySet()) {
                        if (firstInner) {
                            firstInner = false;
                        } else {
                            sb.append("**");
                        }
                        sb.append(innerEntry.getKey());
                        sb.append("||");
                        // Values longer than 100 characters are replaced by "flmd5_" plus their
                        // md5. A 100-character value is kept as is, and a 101-character one is
                        // hashed.
                        if (innerEntry.getValue().length() > 100) {
                            sb.append("flmd5_");
                            sb.append(FLInternalUtil.md5(innerEntry.getValue()));
                        } else {
                            sb.append(innerEntry.getValue());
                        }
                    }
                }
            }
            // The first flag is shared with the loop above, so the first diagnoseInfo entry gets a
            // leading '^' only if a context group was already written.
            if (hasDiagnoseInfo) {
                for (Map.Entry<String, String> entry : exp.diagnoseInfo.entrySet()) {
                    if (first) {
                        first = false;
                    } else {
                        sb.append('^');
                    }
                    sb.append(entry.getKey());
                    sb.append('=');
                    sb.append(entry.getValue());
                }
            }
            exception.expDiagnose = sb.toString();
        }

        mLog.d(TAG, "logException, expName: " + exp.name
                + ", pageId: " + exp.pageId
                + ", appId: " + exp.appId
                + ", expType: " + exp.flExceptionType
                + ", code: " + exp.code
                + ", reason: " + exp.reason);

        LoggerFactory.getMonitorLogger().logLink(exception);
    }

    /**
     * Daily throttle for logException. The first call starts a window with count 1. Each later
     * call within 86400000 ms reads the stored count and increments it while it is at most 1000.
     * So 1001 calls pass and the 1002nd, which reads 1001, sets the degrade flag. A refused call
     * does not increment the count.
     */
    private boolean isLogExceptionDegradeWithCount() {
        if (isLogExceptionDegrade) {
            return true;
        }
        long now = System.currentTimeMillis();
        long lastTime = getFLSp().getLong(SP_NAME_LOG_EXCEPTION_LAST_RECORD_TIME, 0L);
        // A zero time means no window yet. A now earlier than lastTime, as when the clock moved
        // back, or a window older than a day also falls to the reset branch.
        if (lastTime != 0 && now >= lastTime && now - lastTime <= 86400000L) {
            int lastCount = getFLSp().getInt(SP_NAME_LOG_EXCEPTION_LAST_RECORD_COUNT, 0);
            // The count is persisted, so a new instance created within the same window degrades on
            // its first call once the stored count is over 1000.
            if (lastCount > 1000) {
                isLogExceptionDegrade = true;
                // Reported only once per instance, because the flag set just before makes every
                // later call return early.
                logExceptionDegrade(now - lastTime, lastCount);
                return true;
            } else {
                getFLSp().edit().putInt(SP_NAME_LOG_EXCEPTION_LAST_RECORD_COUNT, lastCount + 1).apply();
                return false;
            }
        } else {
            // Starts a new window at now with this call counted as the first.
            getFLSp().edit()
                    .putLong(SP_NAME_LOG_EXCEPTION_LAST_RECORD_TIME, now)
                    .putInt(SP_NAME_LOG_EXCEPTION_LAST_RECORD_COUNT, 1)
                    .apply();
            return false;
        }
    }

    /**
     * Emits one behaviour event carrying the elapsed window time in milliseconds and the stored
     * count.
     */
    private void logExceptionDegrade(long interval, int count) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID("Push");
        behavor.setSeedID("FLExpDegrade");
        behavor.setParam1(String.valueOf(interval));
        behavor.setParam2(String.valueOf(count));
        LoggerFactory.getBehavorLogger().event(null, behavor);
        mLog.e(TAG, "logExceptionDegrade, interval: " + interval + ", count: " + count);
    }

    /**
     * Adds launch data either to the home page or to the first non-standalone point whose
     * predecessors are all standalone, including a point with no predecessor. The home page takes
     * StartupParam values first and then lets the startup perf map override them.
     */
    private void processStartupData(final ChainPoint point) {
        if (PAGE_ID_HOME.equals(point.getPageId())) {
            fixUpStartupDataByStartupParam(point, StartupParam.getInstance());
            final Map<String, Object> perfMap = ClientMonitorAgent.getStartupPerfData();
            if (perfMap != null && !perfMap.isEmpty()) {
                fixUpStartupDataByPerfMap(point, perfMap);
            } else {
                // An empty or missing perf map is marked with a noLaunchTime flag instead of
                // launch timings.
                point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_noLaunchTime"), "true", true);
            }
            point.putStub(FLInternalUtil.getSelfBizKey("flt_processStart"), StartupParam.getInstance().getTimeStamp(), true);
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_launchSource"), mStateHolder.getLaunchSource(), true);
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_launchSourceParam"), mStateHolder.getLaunchSourceParam(), true);
            // Post-increment: the first home-page report writes "0", the second "1", and so on for
            // this instance.
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_reportHomeStartupCount"), String.valueOf(mHomePageStartupDataReportCount++), true);
        } else if (point.getType() != StandaloneManager.TYPE_STANDALONE && isPreAllNonPage(point.getPrevPoint())) {
            StartupParam param = StartupParam.getInstance();
            point.putStub(FLInternalUtil.getSelfBizKey("flt_processStart"), param.getTimeStamp(), true);
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_launchSource"), mStateHolder.getLaunchSource(), true);
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_launchSourceParam"), mStateHolder.getLaunchSourceParam(), true);
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_finalIsFirstStartup"), Boolean.toString(param.isFirst()), true);
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_coldStart"), Boolean.toString(param.isCold()), true);
            // Unlike the home-page path, a missing perf map here adds no noLaunchTime flag.
            final Map<String, Object> perfMap = ClientMonitorAgent.getStartupPerfData();
            if (perfMap != null) {
                if (perfMap.containsKey("preloadBy")) {
                    point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_preloadBy"), String.valueOf(perfMap.get("preloadBy")), true);
                }
                if (perfMap.containsKey("bkr_trigger")) {
                    point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_bkrTrigger"), String.valueOf(perfMap.get("bkr_trigger")), true);
                }
                if (perfMap.containsKey("MonitorLinkType")) {
                    point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_monitorLinkType"), String.valueOf(perfMap.get("MonitorLinkType")), true);
                }
                if (perfMap.containsKey("launchTime")) {
                    // The map value must be a Long. Any other type throws ClassCastException from
                    // this cast.
                    point.putCost(FLInternalUtil.getSelfBizKey("flt_launchTime"),
                            4, ((Long) perfMap.get("launchTime")).longValue(), true);
                }
                if (perfMap.containsKey("timePreLaunch")) {
                    point.putCost(FLInternalUtil.getSelfBizKey("flt_timePreLaunch"),
                            4, ((Long) perfMap.get("timePreLaunch")).longValue(), true);
                }
                if (perfMap.containsKey("isUpgrade")) {
                    point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_isUpgrade"), String.valueOf(perfMap.get("isUpgrade")), true);
                }
                if (perfMap.containsKey("UseAUPTextView")) {
                    point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_useAUPTextView"), String.valueOf(perfMap.get("UseAUPTextView")), true);
                }
                if (perfMap.containsKey("preloadFourIcon")) {
                    point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_preloadFourIcon"), String.valueOf(perfMap.get("preloadFourIcon")), true);
                }
                if (perfMap.containsKey("launchPageName")) {
                    point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_launchPageName"), String.valueOf(perfMap.get("launchPageName")), true);
                }
                if (perfMap.containsKey("attachGetResTime")) {
                    point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_attachGetResTime"), String.valueOf(perfMap.get("attachGetResTime")), true);
                }
                if (perfMap.containsKey("profileCompileSuccess")) {
                    point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_profileCompileSuccess"), String.valueOf(perfMap.get("profileCompileSuccess")), true);
                }
                if (perfMap.containsKey("GestureAppearMode")) {
                    point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_gestureAppearMode"), String.valueOf(perfMap.get("GestureAppearMode")), true);
                }
                if (perfMap.containsKey("useMeasuredStyle")) {
                    point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_useMeasuredStyle"), String.valueOf(perfMap.get("useMeasuredStyle")), true);
                }
                if (perfMap.containsKey("useAlipayIntervalTime")) {
                    point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_useAlipayIntervalTime"), String.valueOf(perfMap.get("useAlipayIntervalTime")), true);
                }
                if (perfMap.containsKey("applog_per_mode")) {
                    point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_applog_per_mode"), String.valueOf(perfMap.get("applog_per_mode")), true);
                }
                if (perfMap.containsKey("startup_abtestInfo")) {
                    // Unchecked cast: the value is assumed to be a String-to-String map.
                    point.putABTestInfo((Map<String, String>) perfMap.get("startup_abtestInfo"));
                }
                if (perfMap.containsKey("dexpatch_image_status")) {
                    point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_dexpatch_image_status"), String.valueOf(perfMap.get("dexpatch_image_status")), true);
                }
                if (perfMap.containsKey("HOME_CARD_HEADER")) {
                    point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_HOME_CARD_HEADER"), String.valueOf(perfMap.get("HOME_CARD_HEADER")), true);
                }
                if (perfMap.containsKey("homefeedsSdk")) {
                    point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_homefeedsSdk"), String.valueOf(perfMap.get("homefeedsSdk")), true);
                }
            }
        }
    }

    /**
     * Returns true when every point from the given one back to the head of the chain is
     * standalone. A null start counts as all standalone.
     */
    private boolean isPreAllNonPage(final ChainPoint point) {
        ChainPoint tmp = point;
        while (tmp != null) {
            if (tmp.getType() != StandaloneManager.TYPE_STANDALONE) {
                return false;
            }
            tmp = tmp.getPrevPoint();
        }
        return true;
    }

    /**
     * Writes first-startup and cold-start flags from StartupParam and sets the three app stubs to
     * 0. fixUpStartupDataByPerfMap may overwrite all of these afterwards.
     */
    private void fixUpStartupDataByStartupParam(final ChainPoint point, final StartupParam startupParam) {
        mLog.d(TAG, "fixUpStartupDataByStartupParam");
        point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_finalIsFirstStartup"), Boolean.toString(startupParam.isFirst()), true);
        point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_coldStart"), Boolean.toString(startupParam.isCold()), true);
        point.putStub(FLInternalUtil.getSelfBizKey("flt_appStart"), 0L, true);
        point.putStub(FLInternalUtil.getSelfBizKey("flt_appEnd"), 0L, true);
        point.putStub(FLInternalUtil.getSelfBizKey("flt_appFrameworkFinish"), 0L, true);
    }

    /**
     * Copies startup perf entries onto the point and, when possible, derives the app start time.
     * coldStart, finalIsFirstStartup and isUpgrade must be Boolean, and launchTime and
     * timePreLaunch must be Long, or the casts throw.
     */
    private void fixUpStartupDataByPerfMap(final ChainPoint point, final Map<String, Object> perfMap) {
        mLog.d(TAG, "fixUpStartupDataByPerfMap");
        Boolean isColdStartup = null;
        if (perfMap.containsKey("coldStart")) {
            isColdStartup = (Boolean) perfMap.get("coldStart");
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_coldStart"), String.valueOf(isColdStartup), true);
        }
        if (perfMap.containsKey("finalIsFirstStartup")) {
            Boolean isFirstStartup = (Boolean) perfMap.get("finalIsFirstStartup");
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_finalIsFirstStartup"), String.valueOf(isFirstStartup), true);
        }
        Long launchTime = null;
        if (perfMap.containsKey("launchTime")) {
            launchTime = (Long) perfMap.get("launchTime");
            point.putCost(FLInternalUtil.getSelfBizKey("flt_launchTime"), 4, launchTime.longValue(), true);
        } else {
            // Missing launchTime is flagged, and then the app start derivation below cannot run.
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_noLaunchTime"), "true", true);
        }
        Long timePreLaunch = null;
        if (perfMap.containsKey("timePreLaunch")) {
            timePreLaunch = (Long) perfMap.get("timePreLaunch");
            point.putCost(FLInternalUtil.getSelfBizKey("flt_timePreLaunch"), 4, timePreLaunch.longValue(), true);
        }
        if (perfMap.containsKey("isUpgrade")) {
            Boolean isUpgrade = (Boolean) perfMap.get("isUpgrade");
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_isUpgrade"), String.valueOf(isUpgrade), true);
        }
        if (perfMap.containsKey("preloadBy")) {
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_preloadBy"), String.valueOf(perfMap.get("preloadBy")), true);
        }
        if (perfMap.containsKey("bkr_trigger")) {
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_bkrTrigger"), String.valueOf(perfMap.get("bkr_trigger")), true);
        }
        if (perfMap.containsKey("MonitorLinkType")) {
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_monitorLinkType"), String.valueOf(perfMap.get("MonitorLinkType")), true);
        }
        if (perfMap.containsKey("shouldReportTimeStartup")) {
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_shouldReportTimeStartup"), String.valueOf(perfMap.get("shouldReportTimeStartup")), true);
        }
        if (perfMap.containsKey("UseAUPTextView")) {
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_useAUPTextView"), String.valueOf(perfMap.get("UseAUPTextView")), true);
        }
        if (perfMap.containsKey("preloadFourIcon")) {
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_preloadFourIcon"), String.valueOf(perfMap.get("preloadFourIcon")), true);
        }
        if (perfMap.containsKey("launchPageName")) {
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_launchPageName"), String.valueOf(perfMap.get("launchPageName")), true);
        }
        if (perfMap.containsKey("attachGetResTime")) {
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_attachGetResTime"), String.valueOf(perfMap.get("attachGetResTime")), true);
        }
        if (perfMap.containsKey("profileCompileSuccess")) {
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_profileCompileSuccess"), String.valueOf(perfMap.get("profileCompileSuccess")), true);
        }
        if (perfMap.containsKey("GestureAppearMode")) {
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_gestureAppearMode"), String.valueOf(perfMap.get("GestureAppearMode")), true);
        }
        if (perfMap.containsKey("useMeasuredStyle")) {
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_useMeasuredStyle"), String.valueOf(perfMap.get("useMeasuredStyle")), true);
        }
        if (perfMap.containsKey("useAlipayIntervalTime")) {
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_useAlipayIntervalTime"), String.valueOf(perfMap.get("useAlipayIntervalTime")), true);
        }
        if (perfMap.containsKey("applog_per_mode")) {
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_applog_per_mode"), String.valueOf(perfMap.get("applog_per_mode")), true);
        }
        if (perfMap.containsKey("startup_abtestInfo")) {
            point.putABTestInfo((Map<String, String>) perfMap.get("startup_abtestInfo"));
        }
        if (perfMap.containsKey("dexpatch_image_status")) {
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_dexpatch_image_status"), String.valueOf(perfMap.get("dexpatch_image_status")), true);
        }
        if (perfMap.containsKey("HOME_CARD_HEADER")) {
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_HOME_CARD_HEADER"), String.valueOf(perfMap.get("HOME_CARD_HEADER")), true);
        }
        if (perfMap.containsKey("homefeedsSdk")) {
            point.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_homefeedsSdk"), String.valueOf(perfMap.get("homefeedsSdk")), true);
        }
        // All three values are needed. If one is missing, the app stubs keep the 0 written by
        // fixUpStartupDataByStartupParam. Cold start subtracts both spans from the page-ready
        // time, warm start only the launch time. For example, ready 10000, launch 1500 and
        // pre-launch 300 give 8200 when cold and 8500 when warm.
        if (isColdStartup != null && launchTime != null && timePreLaunch != null) {
            if (isColdStartup) {
                point.putStub(FLInternalUtil.getSelfBizKey("flt_appStart"), point.getPageReadyTimestamp() - launchTime - timePreLaunch, true);
                mLog.d(TAG, "Regulate param, { isCold: yes, flt_appStart: " + (point.getPageReadyTimestamp() - launchTime - timePreLaunch) + " }.");
            } else {
                point.putStub(FLInternalUtil.getSelfBizKey("flt_appStart"), point.getPageReadyTimestamp() - launchTime, true);
                mLog.d(TAG, "Regulate param, { isCold: no, flt_appStart: " + (point.getPageReadyTimestamp() - launchTime) + " }.");
            }
            // Both the app end and the framework finish are pinned to the page start time.
            point.putStub(FLInternalUtil.getSelfBizKey("flt_appEnd"), point.getPageStartTimestamp(), true);
            point.putStub(FLInternalUtil.getSelfBizKey("flt_appFrameworkFinish"), point.getPageStartTimestamp(), true);
        }
    }

    /**
     * Only for the home page. Reads timing strings from the startup home-finish data, stores each
     * as a stub and dispatches it as a performance event of kind 6 to the point's link id. For
     * type 3 points it is also sent to the startup key.
     */
    private void processHomePageData(final ChainPoint point, final IDiagnosisManager manager) {
        if (PAGE_ID_HOME.equals(point.getPageId())) {
            String startupKey = null;
            if (point.getType() == 3) {
                // For type 3 points the type-specific parameter is cast to String and used as a
                // second event target.
                startupKey = (String) point.getTypeSpecParam();
            }

            String alh_homeCardList = (String) ClientMonitorAgent.getStartupHomeFinishData().get("alh_homeCardList");
            if (!TextUtils.isEmpty(alh_homeCardList)) {
                String key = FLInternalUtil.getSelfBizKey("alh_homeCardList");
                // This parse is outside the try block below, so a non-numeric value throws out of
                // preProcess.
                long alh_homeCardListTime = Long.parseLong(alh_homeCardList);
                point.putStub(key, alh_homeCardListTime, true);
                if (startupKey != null) {
                    manager.dispatchPerformanceEvent(6, startupKey, key, alh_homeCardListTime);
                }
                manager.dispatchPerformanceEvent(6, point.getLinkId(), key, alh_homeCardListTime);
            }

            String alh_homePreviewShow = (String) ClientMonitorAgent.getStartupHomeFinishData().get("alh_homePreviewShow");
            if (!TextUtils.isEmpty(alh_homePreviewShow)) {
                String key = FLInternalUtil.getSelfBizKey("alh_homePreviewShow");
                long alh_homePreviewShowTime = Long.parseLong(alh_homePreviewShow);
                point.putStub(key, alh_homePreviewShowTime, true);
                if (startupKey != null) {
                    manager.dispatchPerformanceEvent(6, startupKey, key, alh_homePreviewShowTime);
                }
                manager.dispatchPerformanceEvent(6, point.getLinkId(), key, alh_homePreviewShowTime);
            }

            String alh_isShowPreview = (String) ClientMonitorAgent.getStartupHomeFinishData().get("alh_isShowPreview");
            if (!TextUtils.isEmpty(alh_isShowPreview)) {
                point.putEnvInfo(FLInternalUtil.getSelfBizKey("alh_isShowPreview"), alh_isShowPreview, true);
            }

            // The fwReady stub is read back from the point and forwarded to the startup key only.
            // It is not sent to the link id and not rewritten.
            if (startupKey != null) {
                final Map<String, Long> stubData = point.getStubData();
                String key = FLInternalUtil.getSelfBizKey("flt_pageEnd_fwReady");
                Long flt_pageEnd_fwReady = stubData.get(key);
                if (flt_pageEnd_fwReady != null) {
                    manager.dispatchPerformanceEvent(6, startupKey, key, flt_pageEnd_fwReady);
                }
            }

            String alh_isShowGridPreview = (String) ClientMonitorAgent.getStartupHomeFinishData().get("IS_SHOW_GRID_PREVIEW");
            if (!TextUtils.isEmpty(alh_isShowGridPreview)) {
                point.putEnvInfo(FLInternalUtil.getSelfBizKey("alh_isShowGridPreview"), alh_isShowGridPreview, true);
            }

            // HashSet iteration order is unspecified, so events go out in no fixed order. A
            // failing parse stops the remaining keys, but stubs and events already done are kept.
            try {
                Set<String> homeTabKeys = new HashSet<String>();
                homeTabKeys.add("tabHFInit");
                homeTabKeys.add("tabHFInitView");
                homeTabKeys.add("tabHFInitViewEnd");
                homeTabKeys.add("tabHFSdkLoaded");
                homeTabKeys.add("tabHFPreLoad");
                homeTabKeys.add("tabHFLocalData");
                homeTabKeys.add("tabHFLocalDataEnd");
                homeTabKeys.add("tabHFLocalDataPre");
                homeTabKeys.add("tabHFLocalDataNotify");
                homeTabKeys.add("tabHFNetRpc");
                homeTabKeys.add("tabHFNetRpcEnd");
                homeTabKeys.add("tabHFNetRpcPre");
                homeTabKeys.add("tabHFNetRpcPreNotify");
                homeTabKeys.add("tabHFLocalDataEndDataPre");
                homeTabKeys.add("tabHFLocalDataEndDataPreProcess");
                homeTabKeys.add("tabHFNetRpcEndDataPre");
                homeTabKeys.add("tabHFNetRpcEndDataPreProcess");
                for (String me : homeTabKeys) {
                    String alh_homeTabKey = (String) ClientMonitorAgent.getStartupHomeFinishData().get(me);
                    if (!TextUtils.isEmpty(alh_homeTabKey)) {
                        String key = FLInternalUtil.getSelfBizKey(me);
                        long alh_homeTabTime = Long.parseLong(alh_homeTabKey);
                        point.putStub(key, alh_homeTabTime, true);
                        if (startupKey != null) {
                            manager.dispatchPerformanceEvent(6, startupKey, key, alh_homeTabTime);
                        }
                        manager.dispatchPerformanceEvent(6, point.getLinkId(), key, alh_homeTabTime);
                    }
                }
            } catch (Throwable throwable) {
                LoggerFactory.getTraceLogger().warn(TAG, throwable);
            }
        }
    }

    /**
     * Opened on first use by getFLSp and kept for the life of the instance. It holds the
     * exception-throttle window and count.
     */
    private SharedPreferences       mSp;

    /**
     * Returns the cached preferences. Otherwise the first caller opens the private
     * "fl_v2_cfg_fixed" file under a class-wide lock, and the inner null check stops a second open
     * by a racing thread.
     */
    private SharedPreferences getFLSp() {
        if (mSp != null) {
            return mSp;
        }
        synchronized (AFLLogProcessor.class) {
            if (mSp == null) {
                mSp = LauncherApplicationAgent.getInstance().getApplicationContext()
                        .getSharedPreferences("fl_v2_cfg_fixed", Context.MODE_PRIVATE);
            }
        }
        return mSp;
    }

}
