/*
 * Weex module exposing register, unregister and send to JS through @JSMethod. register and send
 * forward their arguments to the shared CNEventController instance, so registrations live in that
 * process-wide controller.
 */
package com.milavan.cs.platform.event;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Event Module
 * Register/Unregister/Send
 */

public class CNEventModule extends WXModule {

    @JSMethod
    public void register(String containerId,String eventId,JSCallback jsCallback){
        CNEventController.getInstance().register(containerId,eventId,jsCallback);
        // The logged id comes from mWXSDKInstance, not from the containerId argument.
        CNEventLog.logd("register event, containerId = " + mWXSDKInstance.getInstanceId());
    }

    @JSMethod
    public void unregister(String containerId,String eventId){
        CNEventLog.logd("unregister event");
    }

    @JSMethod
    public void send(String containerId,String eventId, String data,JSCallback jsCallback){
        CNEventLog.logd("send event");
        CNEventController.getInstance().send(containerId,eventId,data,jsCallback);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }
}
