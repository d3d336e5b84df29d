package com.ali.user.mobile.log;

import com.taobao.tao.log.TLog;

/** Stand-in for the sign-in SDK's logger, written through the file log SDK. */
public class TLogAdapter {
    public static void i(String tag, String msg) {
        TLog.logi("login", tag, msg);
    }

    public static void e(String tag, String msg) {
        TLog.loge("login", tag, msg);
    }
}
