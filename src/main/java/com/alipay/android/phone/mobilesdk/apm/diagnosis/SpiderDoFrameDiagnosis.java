/*
 * Adapts a DoFrameWatcher to the spider diagnosis lifecycle: onStart creates and starts a watcher
 * named after the biz name, and the end, cancel and result calls use it, so onStart must run
 * first. The result is the frame result's string form, or null when there is none.
 */
package com.alipay.android.phone.mobilesdk.apm.diagnosis;

import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.DoFrameWatcher;
import com.alipay.mobile.monitor.spider.diagnosis.BaseSpiderDiagnosisModule;

public class SpiderDoFrameDiagnosis extends BaseSpiderDiagnosisModule {

    private DoFrameWatcher frameWatcher;

    @Override
    public void onStart() {
        frameWatcher = new DoFrameWatcher(getBizName());
        frameWatcher.startCapture();
    }

    @Override
    public void onEnd() {
        frameWatcher.endCapture();
    }

    @Override
    public void onCancel() {
        frameWatcher.cancel();
    }

    @Override
    public String onResult() {
        DoFrameWatcher.DoFrameResult result = frameWatcher.getDoFrameResult();
        return result != null ? result.toString() : null;
    }

    @Override
    public int getTimeoutSeconds() {
        return 10;
    }
}
