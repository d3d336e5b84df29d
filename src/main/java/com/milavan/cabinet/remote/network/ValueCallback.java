/*
 * Generic single-method callback that delivers one result of type T.
 */
package com.milavan.cabinet.remote.network;

/**
 * 结果回调
 */
public interface ValueCallback<T> {
    void onResult(T data);
}
