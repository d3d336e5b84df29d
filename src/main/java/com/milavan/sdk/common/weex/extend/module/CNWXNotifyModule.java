/*
 * Relays messages between script pages in two ways. weexNotify parses a request string into an
 * event name and payload and fires it as a global event on the calling instance. registerMessage,
 * postMessage and unregisterMessage share one static tag-to-callback map, so a tag registered by
 * one page can be posted to from any page that uses this module.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.sdk.common.weex.jump.WXUrlParser;
import com.milavan.sdk.common.weex.model.CNWXNotify;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXHashMap;
import com.taobao.weex.common.WXModule;

import java.util.Map;

/**
 * 跨端通讯模块
 */
public class CNWXNotifyModule extends WXModule {

    private static Map<String, JSCallback> eventMap = new WXHashMap<>();

    @JSMethod
    public void weexNotify(String data) {
        CNWXNotify notify = WXUrlParser.parseNotifyRequestParam(data);
        mWXSDKInstance.fireGlobalEventCallback(notify.eventName, notify.data);
    }

    @JSMethod
    public void registerMessage(String tag, JSCallback callback) {
        // A second registration under the same tag replaces the first callback.
        eventMap.put(tag, callback);
    }

    @JSMethod
    public void unregisterMessage(String tag) {
        eventMap.remove(tag);
    }

    @JSMethod
    public void postMessage(String tag, Object jsonObject) {
        // A tag with no registered callback is dropped silently.
        JSCallback callback = eventMap.get(tag);
        if (callback != null) {
            callback.invokeAndKeepAlive(jsonObject);
        }
    }
}
