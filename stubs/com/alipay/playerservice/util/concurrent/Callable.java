package com.alipay.playerservice.util.concurrent;

/** Stand-in for the player SDK's named-value callback (the media player SDK is not in the tree). */
public interface Callable<T> {
    /** The beehive player view writes its callback as a(name), the SDK's callers call(name); each runs the other. */
    default T call(String name) {
        return a(name);
    }

    default T a(String name) {
        return call(name);
    }
}
