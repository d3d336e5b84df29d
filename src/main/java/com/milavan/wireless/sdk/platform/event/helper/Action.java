/*
 * Single-method callback that receives one argument of type T and returns nothing.
 */
package com.milavan.wireless.sdk.platform.event.helper;

public interface Action<T> {
    void call(T args);
}
