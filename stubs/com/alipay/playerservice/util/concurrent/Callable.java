package com.alipay.playerservice.util.concurrent;

/** Stand-in for the player SDK's named-value callback (the media player SDK is not in the tree). */
public interface Callable<T> {
    T call(String name);
}
