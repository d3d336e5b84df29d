package com.milavan.wireless.sdk.tracker.node;

/** A click on a named control. */
public class NodeClick extends Node {
    private final String eventName;

    public NodeClick(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
