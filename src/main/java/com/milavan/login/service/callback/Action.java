/*
 * Generic callback with two outcomes: onAction delivers a result, and onFail delivers an error
 * code and message.
 */
package com.milavan.login.service.callback;

public interface Action<T> {
    void onAction(T data);
    void onFail(String code, String msg);
}
