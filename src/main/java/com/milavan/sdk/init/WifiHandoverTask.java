package com.milavan.sdk.init;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.weex.extend.JSRunnerEvents;
import com.milavan.sdk.environmentinfo.biz.WifiHandoverManager;
import com.milavan.sdk.jsrunner.JSRunnerManager;
import com.milavan.wireless.task.CNTask;

/**
 * Resumes WiFi handover after a start: when the courier has it switched on, the background JS
 * runner is told so, as the handover setting itself does.
 */
public class WifiHandoverTask extends CNTask {

    public WifiHandoverTask(String name, boolean isAsyncTask) {
        super(name, isAsyncTask);
    }

    @Override
    public void doTask() {
        if (!WifiHandoverManager.getWifiHandoverStatus()) {
            return;
        }
        JSONObject params = new JSONObject();
        params.put("status", true);
        params.put("forceStart", false);
        JSRunnerManager.getInstance().asyncSendEvent(JSRunnerEvents.WifiHandoverEvent.Event_setWifiHandoverStatus,
                params, null);
    }
}
