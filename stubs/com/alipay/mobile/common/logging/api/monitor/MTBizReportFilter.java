package com.alipay.mobile.common.logging.api.monitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the logging SDK's hook on business monitor reports: one entity sees each report
 * before it goes out and may add params and return controls for it.
 */
public class MTBizReportFilter {
    public interface Entity {
        Map<String, String> onBeforeReportForUeo(String bizName, String subName, String code, Map<String, String> params,
                Map<String, String> controls);
    }

    private static volatile Entity entity;

    public static void setEntity(Entity newEntity) {
        entity = newEntity;
    }

    /** Shows the report to the entity; the controls it returns, or null when there is none. */
    public static Map<String, String> onBeforeReport(String bizName, String subName, String code, Map<String, String> params) {
        Entity current = entity;
        return current == null ? null : current.onBeforeReportForUeo(bizName, subName, code, params, new HashMap<String, String>());
    }
}
