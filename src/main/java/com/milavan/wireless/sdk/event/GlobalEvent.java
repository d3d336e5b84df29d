package com.milavan.wireless.sdk.event;

/**
 * An event that Event.post(String, Object) carries to every channel: its name and its data.
 */
public class GlobalEvent {

    public String eventName;

    public Object data;
}
