package com.mobile.auth.gatewayauth.utils;

import android.util.Log;

/** Stand-in for the gateway-auth SDK's log: the Android log. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void logError(String msg) {
        Log.e("AuthSDK", String.valueOf(msg));
    }
}
