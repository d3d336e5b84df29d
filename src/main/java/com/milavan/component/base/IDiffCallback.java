/*
 * Receives a Diff with its check time, or a failure code and message.
 */
package com.milavan.component.base;

/**
 * 差集回调
 */
public interface IDiffCallback {
    void onSuccess(Diff diff, long checkTime);

    void onFail(String code, String msg);
}
