/*
 * Loads the "loggingdevice" native library on first use and exposes its GPU query as a string. Any
 * failure in loading or in the native call gives null to the caller.
 */
package com.alipay.mobile.common.logging.device;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.concurrent.atomic.AtomicBoolean;

public class JNIHandler {

    private static final String TAG = "Logging.JNIHandler";
    private static final AtomicBoolean libLoaded = new AtomicBoolean(false);

    private static synchronized boolean loadLibrary() {
        // compareAndSet lets only one caller perform the load. If the load fails, the flag is
        // reset to false so a later call tries again.
        if (libLoaded.compareAndSet(false, true)) {
            LoggerFactory.getTraceLogger().info(TAG, "load library: start");
            LoggerFactory.getTraceLogger().info(TAG, "load library: really");
            try {
                System.loadLibrary("loggingdevice");
                return true;
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, "load library error", e);
                libLoaded.set(false);
                return false;
            }
        } else {
            LoggerFactory.getTraceLogger().info(TAG, "has loaded library");
            return true;
        }
    }

    public static String getGPUInfo() {
        // Returns null when the library could not be loaded or when the native call throws;
        // callers such as GPUInfo treat null as "no GPU info".
        if (loadLibrary()) {
            try {
                return nativeGetGPUInfo();
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
        return null;
    }

    public static native String nativeGetGPUInfo();
}
