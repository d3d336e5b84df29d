/*
 * Pairs business-link start and end calls and reports each finished node. start records an entry
 * keyed by chainCode and nodeCode in the shared static list, keeping the start reading in its
 * duration field. end finds that entry, fills in the outcome, turns duration into elapsed time,
 * reports it and removes it. The list is a plain ArrayList, and calls routed through
 * MonitorCollector reach it from that collector's single worker thread.
 */
package com.milavan.wenger_apm.blm;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_apm.reporter.APMReporter;
import com.milavan.wenger_apm.ssr.SwitchAndSamplingRateHelper;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.config.IOTAppConfig;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.DateUtils;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_log.BLMLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BLMMonitorCollector {

    public static final String TAG = "APM|BLMMonitorCollector";

    /**
     * Holds only open entries, at most one per chainCode and nodeCode pair, since start reuses an
     * existing entry and end removes it after reporting.
     */
    private static List<BLMDataModel> mBLMDatas = new ArrayList<>();

    public static void start(String chainCode, String nodeCode) {
        startBLMMonitor(chainCode, nodeCode);
    }

    public static void end(String chainCode, String nodeCode, String bizId, String traceId,
                           String nodeEventCode, Map<String, Object> context) {
        endBLMMonitor(chainCode, nodeCode, bizId, traceId, nodeEventCode, context);
    }

    private static void startBLMMonitor(String chainCode, String nodeCode) {
        BLMDataModel blmModel = getBLMMonitorData(chainCode, nodeCode);
        if (blmModel != null) {
            // Restarting an open pair overwrites its start reading, so the later end measures from
            // the second start; the restart is logged at error level.
            blmModel.duration = DateUtils.getCurrentDateToLong();
            WLog.e(TAG, "chainCode: " + chainCode + " nodeCode: " + nodeCode + " monitoring has started");
            return;
        }
        BLMDataModel dataModel = new BLMDataModel();
        dataModel.chainCode = chainCode;
        dataModel.nodeCode = nodeCode;
        // Until end runs, duration holds the start reading, not a length.
        dataModel.duration = DateUtils.getCurrentDateToLong();
        addBLMMonitorData(dataModel);
    }

    private static void endBLMMonitor(String chainCode, String nodeCode, String bizId, String traceId,
                                      String nodeEventCode, Map<String, Object> context) {
        BLMDataModel blmModel = getBLMMonitorData(chainCode, nodeCode);
        if(blmModel == null) {
            WLog.e(TAG, "chainCode: " + chainCode + " nodeCode: " + nodeCode + " not start blm monitor");
            return;
        }
        blmModel.bizId = bizId;
        blmModel.traceId = traceId;
        blmModel.nodeEventCode = nodeEventCode;
        blmModel.context = JSON.toJSONString(context);
        // The start reading is subtracted from the end reading: start 1000 and end 1350 give a
        // duration of 350 in the clock's units.
        blmModel.duration = DateUtils.getCurrentDateToLong() - blmModel.duration;
        reportBLMMonitorData(blmModel);
        // Removal comes after reporting, so if reporting throws, the entry stays in the list and
        // the next start for that pair reuses it.
        removeBLMMonitorData(blmModel);
    }

    private static BLMDataModel getBLMMonitorData(String chainCode, String nodeCode) {
        for (BLMDataModel model : mBLMDatas) {
            // Linear scan; the first entry whose chainCode and nodeCode both match is returned, or
            // null when none does.
            if(StringUtil.equals(model.chainCode, chainCode) && (StringUtil.equals(model.nodeCode, nodeCode))) {
                return model;
            }
        }
        return null;
    }

    private static void addBLMMonitorData(BLMDataModel model) {
        mBLMDatas.add(model);
    }

    private static void removeBLMMonitorData(BLMDataModel model) {
        mBLMDatas.remove(model);
    }

    private static void reportBLMMonitorData(BLMDataModel model) {
        // Common fields are stamped at report time rather than at start, so they describe the
        // moment the node ended.
        model.timeStamp = String.valueOf(DateUtils.getCurrentDateToLong());
        model.deviceId = WBasic.getUniqueId();
        model.digitalSpaceCode = WBasic.getDigitalSpaceCode();
        model.appName = WBasic.getAppName();
        model.appVersion = IOTAppConfig.getVersionName();
        // The literal equals XoneBLM.EVENT_SUCCESS. A success sets nodeEventType 0 and passes
        // false as the reporter's second argument, and any other code sets 1 and passes true.
        if(StringUtil.equals(model.nodeEventCode, "NODE_EVENT_SUCCESS_CODE")) {
            model.nodeEventType = 0;
            APMReporter.getInstance().reportEvent(model, false);
        } else {
            model.nodeEventType = 1;
            APMReporter.getInstance().reportEvent(model, true);
        }
        // The local log copy is written only when the APM switch is on; the reporter call above
        // happens either way.
        if(SwitchAndSamplingRateHelper.getApmSwitch()) {
            BLMLog.i(model);
        }
    }

}
