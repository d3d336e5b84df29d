package com.milavan.wireless.sdk.dplatform.delivery;

/**
 * Result of a delivery api call, given on the main thread.
 */
public interface ApiResult<T> {

    void onSuccess(T t);

    void onError(String errorCode, String errMsg);
}
