package com.milavan.wireless.hybridx.ecology.api.location.listener;

/**
 * Receives a geocoding result as a string, or an error code and message.
 */
public interface GetLocationByAddressListener {
    void onSuccess(String data);

    void onFailure(String code, String msg);
}
