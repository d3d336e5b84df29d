package com.milavan.wireless.hybridx.ecology.api.location.listener;

/**
 * Receives a location result as a string, or an error code and message.
 */
public interface GetLocationListener {
    void onSuccess(String data);

    void onFailure(String errorCode, String errorMsg);
}
