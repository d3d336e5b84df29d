package com.mobile.auth.gatewayauth.utils;

import android.util.Log;

/** Stand-in for the gateway-auth SDK's exception text helper. */
public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    public static String toStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
