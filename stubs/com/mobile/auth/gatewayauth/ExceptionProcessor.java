package com.mobile.auth.gatewayauth;

import android.util.Log;

/** Stand-in for the gateway-auth SDK's catch-all: an exception is written to the Android log. */
public final class ExceptionProcessor {
    private ExceptionProcessor() {
    }

    public static void processException(Throwable t) {
        Log.e("AuthSDK", "exception", t);
    }
}
