package com.alipay.android.phone.inside.log.api;

import android.util.Log;

import java.util.Arrays;

/** Stand-in for the inside SDK's exception and business-monitor logger: writes to the Android log. */
public class ExceptionLogger {
    public void a(String type, String code, Throwable t) {
        Log.e("InsideException", type + " " + code, t);
    }

    /** The same as a(type, code, t), under the SDK's unobfuscated name. */
    public void logException(String type, String code, Throwable t) {
        a(type, code, t);
    }

    /** The same again, under the name another SDK version uses. */
    public void error(String type, String code, Throwable t) {
        a(type, code, t);
    }

    public void a(String key, String scene, String[] args) {
        Log.i("InsideMonitor", key + " " + scene + " " + Arrays.toString(args));
    }
}
