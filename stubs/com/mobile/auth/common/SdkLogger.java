package com.mobile.auth.common;

import android.util.Log;

/** Stand-in for the auth SDK's log: the Android log. */
public final class SdkLogger {
    private SdkLogger() {
    }

    public static void logError(String msg) {
        Log.e("AuthSDK", String.valueOf(msg));
    }
}
