/*
 * Creates a Handler on the main looper on first call and returns the cached one afterwards, so
 * posted work runs on the main thread.
 */
package com.milavan.wireless.sdk.scan.alipayscan.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    private static Handler mainHandler;

    public static Handler getMainHandler() {
        Handler handler = mainHandler;
        if(mainHandler == null) {
            handler = new Handler(Looper.getMainLooper());
            mainHandler = handler;
        }
        return handler;
    }
}
