package com.alipay.mobile.liteprocess;

import android.os.Handler;
import android.os.HandlerThread;

/** Stand-in for the lite-process layer's client side: its background handler, and its wait for the server link (none to wait for here). */
public class LiteProcessClientManager {
    private static Handler asyncHandler;

    public static synchronized Handler getAsyncHandler() {
        if (asyncHandler == null) {
            HandlerThread thread = new HandlerThread("LiteProcessClient");
            thread.start();
            asyncHandler = new Handler(thread.getLooper());
        }
        return asyncHandler;
    }

    public static void waitIfNeeded() {
    }
}
