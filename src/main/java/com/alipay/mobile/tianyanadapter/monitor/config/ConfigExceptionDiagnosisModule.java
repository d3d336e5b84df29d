/*
 * Exception variant of the config diagnosis module. onStart only makes sure capture is active.
 * Each onEnd shifts a pointer window forward, so getResult returns the config reads written
 * between the previous onEnd and the latest one.
 */
package com.alipay.mobile.tianyanadapter.monitor.config;

import com.alipay.android.phone.fulllinktracker.api.component.AbsFLExceptionDiagnosisModule;
import com.alipay.android.phone.fulllinktracker.api.data.FLDiagnosisInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;

public class ConfigExceptionDiagnosisModule extends AbsFLExceptionDiagnosisModule {

    /**
     * Both start at 0, so the first onEnd yields a window from 0 to the current write count.
     */
    private volatile int prevPtr = 0;
    private volatile int curPtr = 0;

    @Override
    public void onStart(FLDiagnosisInfo info) {
        MonitorTaskManager.get().activateIfNeed();
        LoggerFactory.getTraceLogger().debug("FLink.CfgExpDiagModule", "onStart, info: " + describeInfo(info));
    }

    @Override
    public void onEnd(FLDiagnosisInfo info) {
        prevPtr = curPtr;
        curPtr = MonitorTaskManager.get().getCurrentPtr();
        LoggerFactory.getTraceLogger().debug("FLink.CfgExpDiagModule", "onEnd, info: " + describeInfo(info));
    }

    @Override
    public Map<String, String> getResult() {
        // When no write happened since the previous onEnd, curPtr equals prevPtr and the result is
        // null.
        return MonitorTaskManager.get().getResultMap(prevPtr, curPtr);
    }

    private String describeInfo(FLDiagnosisInfo info) {
        if (info == null) {
            return "null";
        }

        return info.linkCode + ", " + info.pageId + ", " + info.sourceId;
    }

}
