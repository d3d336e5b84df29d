package com.milavan.wireless.im;

/**
 * Tells the host how each engine module came up.
 */
public interface IEngineCallback {

    void onInfo(int info);

    void onError(int error, String errorMessage);
}
