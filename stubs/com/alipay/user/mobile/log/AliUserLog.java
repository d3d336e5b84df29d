package com.alipay.user.mobile.log;

import android.util.Log;

/** Stand-in for the account SDK's trace log: the Android log. */
public final class AliUserLog {
    private AliUserLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
