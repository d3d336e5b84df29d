package com.milavan.wireless.sdk.event.helper;

/**
 * Callback invoked with an event of type T.
 */
public interface Action<T>{

    /**
     * 回调
     * @param event
     */
    void call(T event);
}
