/*
 * Holds one process-wide instance that queues report objects onto a single background thread and
 * decides per event whether to pass it to the current Reporter. Each event is keyed by a string,
 * by default its class's simple name, and that key is also used to look up sampling rules. On the
 * worker thread an event is dropped if no reporter is set or the APM switch is off; otherwise it
 * is sent when forced or when needReport matches a sampling rule.
 */
package com.milavan.wenger_apm.reporter;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_apm.ssr.SampleRateConfigDTO;
import com.milavan.wenger_apm.ssr.SwitchAndSamplingRateHelper;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.ObjectUtil;
import com.milavan.wenger_base.utils.StringUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class APMReporter {

    private static final String TAG = "APM|APMReporter";

    private final ExecutorService mExecutor;

    private static final APMReporter ourInstance = new APMReporter();

    private Reporter reporter;

    private APMReporter() {
        // A single worker keeps events in submission order and lets the Reporter block, since
        // DefaultReporter sends its request synchronously.
        mExecutor = Executors.newSingleThreadExecutor();
        reporter = new DefaultReporter();
    }

    public static APMReporter getInstance() {
        return ourInstance;
    }

    /**
     * Replaces the sink for events processed after this call; passing null makes later events log
     * an error and be dropped.
     */
    public void setReporter(Reporter reporter) {
        this.reporter = reporter;
    }

    public void reportEvent(Object event, boolean forceReport) {
        // The identifier becomes the class's simple name, e.g. "SoftFPS"; a null event throws here
        // on the caller's thread before anything is queued.
        reportEvent(event.getClass().getSimpleName(), event, forceReport);
    }

    public void reportEvent(final String eventIdentifer, final Object event, final boolean forceReport) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Any exception, e.g. a PatternSyntaxException from an invalid sampling regex, is
                // logged and only this event is lost; the worker goes on to the next one.
                try {
                    WLog.d(TAG, "reportEvent: " + eventIdentifer + "," + JSON.toJSONString(event) + " forceReport: " + forceReport);
                    reportImmediately(eventIdentifer, event, forceReport);
                } catch (Exception e) {
                    WLog.e(TAG, "reportEvent e: " + e.getMessage());
                }
            }
        });
    }

    /**
     * 上报事件及事件参数
     *
     * @param eventIdentifier 事件id
     * @param event           事件参数
     * @param forceReport     是否强制上报
     */
    private void reportImmediately(String eventIdentifier, Object event, boolean forceReport) {
        if (null == reporter) {
            WLog.e(TAG, "eventReporter not initialized");
            return;
        }

        final boolean apmSwitch = SwitchAndSamplingRateHelper.getApmSwitch();
        WLog.d(TAG, "apmSwitch: " + apmSwitch);
        if (!apmSwitch) {
            return;
        }

        boolean sampleRateReport = needReport(eventIdentifier, event);
        WLog.i(TAG, "sampleRateReport: " + sampleRateReport);
        // The switch check above applies to forced events too; forceReport only bypasses sampling.
        if (forceReport || sampleRateReport) {
            reporter.reportEvent(eventIdentifier, event);
        }
    }

    /**
     * 根据采样率以及事件参数来判断是否需要上报，默认100%上报
     */
    private boolean needReport(String eventIdentifier, Object event) {
        // 查询 eventIdentifier 的采样率配置
        List<SampleRateConfigDTO> sampleRateConfigs = SwitchAndSamplingRateHelper.getSamplingRateConfig(eventIdentifier);

        // 如果没有配置，默认上报
        if (null == sampleRateConfigs || sampleRateConfigs.size() == 0) {
            return true;
        }

        // 解析事件 event 的参数
        Map<String, Object> paramMap = null;
        try {
            paramMap = ObjectUtil.getObjectToMap(event);
        } catch (Exception e) {
            WLog.e(TAG, "getObjectToMap error: " + e.getMessage());
        }
        // Once rules exist for the identifier, an event whose fields cannot be mapped is not
        // reported.
        if (null == paramMap) {
            // 解析参数失败
            return false;
        }

        // 循环采样率配置，配中一条，就上报，否则不上报
        for (SampleRateConfigDTO sampleRateConfig : sampleRateConfigs) {
            String sampleJudgeColumn = sampleRateConfig.sampleJudgeColumn;
            String sampleJudgeExpr = sampleRateConfig.sampleJudgeExpr;
            // A rule hits only when its column equals a map key whose value is a String and the
            // whole value matches the regex; Pattern.matches is anchored, so "Home.*" matches
            // "HomeActivity" but "Home" does not. Non-String values never match.
            for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                // 列名一致
                if (StringUtil.equals(sampleJudgeColumn, entry.getKey())) {
                    // 参数值为String类型
                    if (entry.getValue() instanceof String) {
                        boolean isMatch = Pattern.matches(sampleJudgeExpr, (String) entry.getValue());
                        WLog.d(TAG, "needReport sampleJudgeExpr = " + sampleJudgeExpr + ", Value = " + entry.getValue() + " isMatch: " + isMatch);
                        if (isMatch) { // 配中一条就上报
                            return true;
                        }
                    }
                }
            }
        }

        // 默认不上报
        return false;
    }

}
