package com.mobile.auth.common;

import android.content.Context;
import android.util.Log;

/** Stand-in for the auth SDK's event report (its upload is a log host here): the event is logged. */
public final class EventReporter {
    private EventReporter() {
    }

    public static void report(Context context, String eventCode, String message) {
        Log.i("AuthSDK", "event " + eventCode + " " + message);
    }
}
