/*
 * Holds one event name and its listeners in registration order. The list starts empty and is never
 * null after construction.
 */
package com.milavan.wireless.eventservice.bean;

import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;

import java.util.ArrayList;
import java.util.List;

public class EventGroup {
    public String eventName;
    public List<EventListener> listeners;

    public EventGroup(String eventName) {
        this.eventName = eventName;
        listeners = new ArrayList<>();
    }
}
