package com.milavan.wireless.divine.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Shared handlers: getInstance(true) posts to the main thread, getInstance(false) to one
 * background thread.
 */
public class Handler_ {
    private static Handler main;
    private static Handler background;

    public static synchronized Handler getInstance(boolean mainThread) {
        if (mainThread) {
            if (main == null) {
                main = new Handler(Looper.getMainLooper());
            }
            return main;
        }
        if (background == null) {
            HandlerThread thread = new HandlerThread("divine-handler");
            thread.start();
            background = new Handler(thread.getLooper());
        }
        return background;
    }
}
