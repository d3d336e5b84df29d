package com.alipay.mobile.beehive.utils.event;

/**
 * Stand-in for the beehive utility library's player event: a "beebus://..." type and its payload.
 */
public class PlayerEvent {
    public String type;
    public Object data;

    public PlayerEvent(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PlayerEvent{type=" + type + ", data=" + data + '}';
    }

    /** A short text that goes with the event. */
    public String msg;
}
