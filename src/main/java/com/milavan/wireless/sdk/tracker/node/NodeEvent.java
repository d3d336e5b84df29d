package com.milavan.wireless.sdk.tracker.node;

/** A custom named event. */
public class NodeEvent extends Node {
    private final String eventName;

    public NodeEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
