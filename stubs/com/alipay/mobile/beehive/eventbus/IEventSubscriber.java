package com.alipay.mobile.beehive.eventbus;

/**
 * Stand-in for the beehive event bus: receives the events it registered for by name.
 */
public interface IEventSubscriber {
    void onEvent(String eventName, Object params);
}
