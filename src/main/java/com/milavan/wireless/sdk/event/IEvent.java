package com.milavan.wireless.sdk.event;

/**
 * One implementation per channel. Event.post(String, Object) calls each one with the same
 * GlobalEvent.
 */
public interface IEvent {

    /**
     * 事件发送
     * @param event
     */
    void post(GlobalEvent event);
}
