/*
 * Implements IEventService by forwarding each call unchanged to the EventManager singleton, so
 * every instance shares one listener registry. init does nothing, so the service works without it.
 */
package com.milavan.wireless.eventservice;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.event.IEventService;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;

public class EventService implements IEventService {
    @Override
    public void init(Context context) {}

    @Override
    public boolean onEvent(String groupId, String eventName, EventListener listener) {
        return EventManager.getInstance().addListener(groupId, eventName, listener);
    }

    @Override
    public boolean offEvent(String groupId, String eventName, String id) {
        return EventManager.getInstance().removeListener(groupId, eventName, id);
    }

    @Override
    public boolean postEvent(String groupId, String eventName, JSONObject data) {
        // Returns true once delivery is scheduled on the main thread, not after the listeners have
        // run.
        return EventManager.getInstance().postEvent(groupId, eventName, data);
    }

    @Override
    public boolean postGlobalEvent(String eventName, JSONObject data) {
        return EventManager.getInstance().postGlobalEvent(eventName, data);
    }
}
