/*
 * Routes each EventRecord to one or more back ends according to its time correlation: TLog, UT
 * custom events, AppMonitor stat points and SLS upload. When dynamic matching is on, stats first
 * lets DynamicMatch replace the level with FLEXIBLE and a list of plans, then its switch picks the
 * channels. Each statsWith method converts the record into its channel's format through
 * PreComputed. The per-instance registeredLabel set makes sure a label is registered with
 * AppMonitor before values are committed to it, while isCommitDetail is static and shared by every
 * instance.
 */
package com.milavan.hunter.base;

import android.text.TextUtils;

import com.milavan.hunter.core.DynamicMatch;
import com.milavan.hunter.core.PreComputed;
import com.milavan.hunter.model.DPStatInfo;
import com.milavan.hunter.model.EventRecord;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.hunter.sls.SlsLog;
import com.milavan.hunter.util.HuntUtil;
import com.taobao.tao.log.TLog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StatsStandard implements StatsBehavior {

    public static final String TAG = "HunterTrack";
    /**
     * Read only when a label is first registered, so changing it later leaves already registered
     * labels as they were.
     */
    private static boolean isCommitDetail;

    /**
     * Labels this instance has already registered as AppMonitor points; it gains one entry per
     * distinct DP label and is never cleared.
     */
    private Set<String> registeredLabel = new HashSet<>();

    /**
     * 区分打点级别存储
     *
     * @param record
     */
    @Override
    public void stats(EventRecord record) {
        if (record == null) {
            return;
        }
        // 进行动态匹配，只推荐策略，标签需要提前关联匹配
        if (HunterTrack.getInstance().dynamicMatch()) {
            FlexPlan[] plans = DynamicMatch.match(record.label);
            // Only a non-empty plan list overwrites the caller's record, switching it to FLEXIBLE;
            // otherwise its own level stands.
            if (plans != null && plans.length > 0) {
                record.timeCorrelate = TimeCorrelate.FLEXIBLE;
                record.setFlexPlans(plans);
            }
        }
        // Levels are cumulative: LOW writes only TLog, MEDIUM adds UT, and HIGH adds DP, while S
        // goes only to SLS.
        switch (record.timeCorrelate) {
            case LOW:
                statsWithTlog(record);
                break;
            case MEDIUM:
                statsWithTlog(record);
                statsWithUT(record);
                break;
            case HIGH:
                statsWithTlog(record);
                statsWithUT(record);
                statsWithDP(record);
                break;
            case S:
                statsWithSLS(record);
                break;
            case FLEXIBLE:
                // 动态灵活策略
                statsWithFlexPlan(record);
                break;
            default:
                break;
        }
    }

    /**
     * 动态策略
     *
     * @param record
     */
    public void statsWithFlexPlan(EventRecord record) {
        if (record == null || record.getFlexPlans() == null
                || record.getFlexPlans().length <= 0) {
            return;
        }

        // Plans run in array order, and a plan listed twice sends the record to that channel
        // twice.
        for (FlexPlan flexPlan : record.getFlexPlans()) {
            switch (flexPlan) {
                case TLog:
                    statsWithTlog(record);
                    break;
                case UT:
                    statsWithUT(record);
                    break;
                case DP:
                    statsWithDP(record);
                    break;
                case SLS:
                    statsWithSLS(record);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Tlog打点
     *
     * @param record
     */
    public void statsWithTlog(EventRecord record) {
        // The global forbidLog switch wins over the record's level, so TLog output is skipped even
        // when a FLEXIBLE plan lists TLog.
        if (HunterTrack.getInstance().forbidLog()) {
            return;
        }
        String printMsg = PreComputed.parseLogInfo(record);
        if (TextUtils.isEmpty(printMsg)) {
            return;
        }
        String logLabel = record.label;
        switch (record.logLevel) {
            case V:
                TLog.logv(TAG, logLabel, printMsg);
                break;
            case D:
                TLog.logd(TAG, logLabel, printMsg);
                break;
            case W:
                TLog.logw(TAG, logLabel, printMsg);
                break;
            case E:
                TLog.loge(TAG, logLabel, printMsg);
                break;
            case I:
            default:
                TLog.logi(TAG, logLabel, printMsg);
                break;
        }
    }

    /**
     * 发送UT打点
     *
     * @param record
     */
    public void statsWithUT(EventRecord record) {
        // Records that HuntUtil judges invalid are dropped before any UT map is built.
        if (HuntUtil.isInvalidRecord(record)) {
            return;
        }
        Map<String, String> ut_map = PreComputed.parseUtInfo(record);
        utCustomEvent(record.label, ut_map);
    }

    /**
     * 发送AppMonitor打点
     *
     * @param record
     */
    public void statsWithDP(EventRecord record) {
        DPStatInfo monitorInfo = PreComputed.parseDpStatInfo(record);
        // A null result means the record has nothing to measure, so the label is neither
        // registered nor committed.
        if (monitorInfo == null) {
            return;
        }
        // Each label is its own point in the shared module, registered with the dimension and
        // measure sets of its first record.
        if (!registeredLabel.contains(record.label)) {
            AppMonitorWrapper.onRegister("hunter_module", record.label, monitorInfo.getDimensions(),
                    monitorInfo.getMeasures(), isCommitDetail);
            // onRegister swallows its failures, so a label whose registration failed is still
            // marked here and is not registered again.
            registeredLabel.add(record.label);
        }
        AppMonitorWrapper.onCommit("hunter_module", record.label, monitorInfo.getDimensionMap(), monitorInfo.getMeasureMap());
    }

    public void statsWithSLS(EventRecord record) {
        // Unlike the other channels, SLS upload has no validity or forbid-log check before the
        // record is parsed.
        SlsLog.upload(PreComputed.parseSlsInfo(record));
    }

    /**
     * 自定义事件打点
     *
     * @param eventId
     * @param parameter
     */
    public void utCustomEvent(String eventId, Map<String, String> parameter) {
        try {
            // Returns quietly when UT analytics or its default tracker is unavailable; any
            // exception while building or sending the hit is printed and swallowed.
            if (UTAnalytics.getInstance() == null) {
                return;
            }
            if (null == UTAnalytics.getInstance().getDefaultTracker()) {
                return;
            }
            UTHitBuilders.UTCustomHitBuilder hitBuilder = new UTHitBuilders.UTCustomHitBuilder(
                    eventId);
            hitBuilder.setProperties(parameter);
            Map<String, String> map = hitBuilder.build();
            UTAnalytics.getInstance().getDefaultTracker().send(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect only for labels registered after the call.
     */
    public static void setIsCommitDetail(boolean commitDetail) {
        isCommitDetail = commitDetail;
    }

}
