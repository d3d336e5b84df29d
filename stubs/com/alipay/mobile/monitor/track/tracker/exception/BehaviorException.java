package com.alipay.mobile.monitor.track.tracker.exception;

/** Stand-in for the behaviour tracker's fault kinds. */
public class BehaviorException extends RuntimeException {
    public enum Type {
        PAGE_NOT_FOUND
    }

    private final Type type;

    public BehaviorException(String message, Type type) {
        super(message);
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
