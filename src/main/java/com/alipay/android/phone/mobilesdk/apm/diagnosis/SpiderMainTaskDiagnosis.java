/*
 * Adapts the shared MainTaskWatcher to the spider diagnosis lifecycle, with each call keyed by the
 * biz name. Ending and cancelling both call stop, and the result is the watcher's cached-task text
 * for that name.
 */
package com.alipay.android.phone.mobilesdk.apm.diagnosis;

import com.alipay.mobile.monitor.spider.diagnosis.BaseSpiderDiagnosisModule;

public class SpiderMainTaskDiagnosis extends BaseSpiderDiagnosisModule {

    @Override
    public void onStart() {
        MainTaskWatcher.getInstance().start(getBizName());
    }

    @Override
    public void onEnd() {
        MainTaskWatcher.getInstance().stop(getBizName());
    }

    @Override
    public void onCancel() {
        MainTaskWatcher.getInstance().stop(getBizName());
    }

    @Override
    public String onResult() {
        return MainTaskWatcher.getInstance().getSectionCachedTasks(getBizName());
    }


    @Override
    public int getTimeoutSeconds() {
        return 15;
    }
}
