package com.milavan.wireless.hybridx.ecology.api.location.listener;

/**
 * Receives a nearby POI result as a string, or an error code and message.
 */
public interface GetPoiByLocationListener {
    void onSuccess(String data);
    void onFailure(String errorCode, String errorMsg);
}
