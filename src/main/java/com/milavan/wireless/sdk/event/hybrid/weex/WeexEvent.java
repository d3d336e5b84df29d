/*
 * Delivers a GlobalEvent to each Weex instance registered in PageCenter as a global event under
 * its name, with the data wrapped by WXConvert.nativeToWXEvent.
 */
package com.milavan.wireless.sdk.event.hybrid.weex;

import com.milavan.wireless.sdk.event.GlobalEvent;
import com.milavan.wireless.sdk.event.IEvent;
import com.milavan.wireless.sdk.event.page.PageCenter;
import com.taobao.weex.WXSDKInstance;

import java.util.List;

public class WeexEvent implements IEvent {

    @Override
    public void post(GlobalEvent event) {
        // Each Weex page receives the event regardless of which names it registered, because the
        // registered-event lists are not consulted here.
        List<WXSDKInstance> list = PageCenter.getInstance().findWeexPages();
        for (WXSDKInstance instance : list) {
            instance.fireGlobalEventCallback(event.eventName, WXConvert.nativeToWXEvent(event.data));
        }
    }


}
