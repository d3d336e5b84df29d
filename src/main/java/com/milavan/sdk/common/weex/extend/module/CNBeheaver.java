/*
 * Forwards two kinds of JS events to native recorders: a successful "taking_order" event snapshots
 * data for its task order, and recorder events are written with their type and message.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.content.Context;

import com.milavan.recoder.CNRManager;
import com.milavan.sdk.manager.Beheavers;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class CNBeheaver extends WXModule {
    @JSMethod
    public void hitBizEvent(String action, Map<String, String> params) {
        if ("taking_order".equals(action)) {
            // Only "taking_order" events with success exactly "true" trigger a snapshot; a missing
            // taskOrderId key passes null.
            if (params.containsKey("success")) {
                String success = params.get("success");
                if ("true".equals(success)) {
                    String taskOrderId = params.get("taskOrderId");
                    Beheavers.getInstance().snapShotData(mWXSDKInstance.getContext(), taskOrderId);
                }
            }
        }
    }

    @JSMethod
    public void sendRecorderEvent(int type, String message) {
        Context context = mWXSDKInstance.getContext();
        // Without a context the event is dropped.
        if (context == null) {
            return;
        }
        CNRManager.write(context, type, message);
    }
}
