/*
 * Diagnosis module that relays start, end and cancel for its biz name to the shared
 * TaskDiagnosisManager, and hands the manager a callback at end. The callback keeps a result only
 * when both strings are non-empty and the biz name matches this module's. onResult reads that
 * stored text, or returns null when none has arrived.
 */
package com.alipay.mobile.framework.pipeline.analysis;

import android.text.TextUtils;

import com.alipay.mobile.framework.pipeline.TaskDiagnosisManager;
import com.alipay.mobile.monitor.spider.diagnosis.BaseSpiderDiagnosisModule;
import com.alipay.tianyan.mobilesdk.TianyanLoggingDelegator;

import java.util.Map;

public class SpiderSubTaskDiagnosis extends BaseSpiderDiagnosisModule{

    /**
     * Written by the callback and read by onResult; volatile makes the written value visible
     * across threads.
     */
    private volatile String result;

    private TianyanLoggingDelegator.ITaskDiagnosisCallback taskCallback = new TaskDiagnosisCallback();

    @Override
    public void onStart() {
        TaskDiagnosisManager.getInstance().start(getBizName());
    }

    @Override
    public void onEnd() {
        TaskDiagnosisManager.getInstance().end(getBizName(), taskCallback);
    }

    @Override
    public void onCancel() {
        TaskDiagnosisManager.getInstance().cancel(getBizName());
    }

    @Override
    public String onResult() {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        // The replacements also cover the appended scale. For example, the result a,"b becomes
        // a%<b followed by >> and the scale.
        return (result + ">>" + TaskDiagnosisManager.jiffyToMillisScale()).replace(',','%').replace('"','<');
    }

    @Override
    public int getTimeoutSeconds() {
        return 10;
    }


    private class TaskDiagnosisCallback implements TianyanLoggingDelegator.ITaskDiagnosisCallback{

        @Override
        public void onCallback(String bizName, String result) {
            if (TextUtils.isEmpty(bizName) || TextUtils.isEmpty(result)) {
                return;
            }
            if (!TextUtils.equals(bizName, getBizName())) {
                return;
            }
            SpiderSubTaskDiagnosis.this.result = result;
        }

        @Override
        public Map<String, String> getResult() {
            return null;
        }
    }
}
