package com.milavan.wireless.im.util;

import com.milavan.wireless.im.IEngineCallback;

/**
 * Reports a module's start to the engine callback: the info code on success, the error code and
 * message on failure.
 */
public final class EngineCallbackUtils {

    private EngineCallbackUtils() {
    }

    public static void dispatchCallback(IEngineCallback callback, boolean success, int infoCode, int errorCode,
                                        String errorMessage) {
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onInfo(infoCode);
        } else {
            callback.onError(errorCode, errorMessage);
        }
    }
}
