/*
 * Callback that receives either a typed result or a failure code and message.
 */
package com.milavan.wireless.common.service;

/**
 * ACTION
 */
public interface Action<T extends Object> {
    public void onAction(T result);
    public void onFail(String code, String message);
}
