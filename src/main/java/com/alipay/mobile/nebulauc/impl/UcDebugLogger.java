package com.alipay.mobile.nebulauc.impl;

import com.alipay.mobile.nebula.util.H5Log;

/** The web kernel's log in debug builds: the set-up's log options already send it to the app's log, so this only marks it on. */
public class UcDebugLogger {
    public static void init() {
        H5Log.d("H5UcService:UcDebugLogger", "kernel debug log on");
    }
}
