/*
 * Public entry point for business-link monitoring, where i marks the start of a node in a chain
 * and o closes it with its outcome. Both hand off to MonitorCollector, which runs them in call
 * order on one background thread, and a start and an end are paired by matching chainCode and
 * nodeCode. init requests the switch and sampling-rate configuration.
 */
package com.milavan.wenger_apm;

import android.app.Application;

import com.milavan.wenger_apm.blm.MonitorCollector;
import com.milavan.wenger_apm.ssr.SwitchAndSamplingRateHelper;

import java.util.Map;

public class XoneBLM {

    /**
     * An o call whose nodeEventCode equals this value is reported as a success; any other code
     * counts as an error.
     */
    public static final String EVENT_SUCCESS = "NODE_EVENT_SUCCESS_CODE";

    public static void init(Application application) {
        SwitchAndSamplingRateHelper.requestSamplingRateConfig(application);
    }

    /**
     * Calling i again for a pair that is still open restarts its timer instead of opening a second
     * entry.
     */
    public static void i(String chainCode, String nodeCode) {
        MonitorCollector.getInstance().blmStart(chainCode, nodeCode);
    }

    /**
     * An o call without an open i for the same pair is logged and dropped; the context map is
     * turned into JSON later, on the worker thread.
     */
    public static void o(String chainCode, String nodeCode, String bizId,
                         String traceId, String nodeEventCode, Map<String, Object> context) {
        MonitorCollector.getInstance().blmEnd(chainCode, nodeCode, bizId, traceId, nodeEventCode, context);
    }
}
