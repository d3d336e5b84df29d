package com.coolerfall.daemon;

import android.content.Context;

/**
 * Stand-in for the native process-daemon library that restarts a service after it is killed. No
 * watcher process is started here; the service runs as Android keeps it.
 */
public class Daemon {
    public static void run(Context context, Class<?> serviceClass, int intervalSeconds) {
    }
}
