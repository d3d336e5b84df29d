package com.milavan.wireless.hybridx.ecology.api.location.listener;

/**
 * Receives a reverse-geocoding result as a string, or an error code and message.
 */
public interface GetAddressByLocationListener {
    void onSuccess(String data);

    void onFailure(String code, String msg);
}
