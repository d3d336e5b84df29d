package com.alipay.xmedia.common.biz.report;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;

/**
 * Stand-in for the media SDK's event report (a log upload host): the event goes to the behaviour
 * log with what was sent.
 */
public class XMediaLog {
    public static void reportEvent(String seedId, String caseId, Map<String, String> params) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(seedId);
        behavor.setUserCaseID(caseId);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                behavor.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }
}
