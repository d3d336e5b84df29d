package com.alipay.mobile.antkv;

/**
 * Loads the store's native library once; a missing library is logged and leaves the native calls
 * unbound.
 */
final class AntKVLibLoader {
    private static volatile boolean loaded;

    static synchronized void load() {
        if (loaded) {
            return;
        }
        try {
            System.loadLibrary("antkv");
            loaded = true;
        } catch (Throwable t) {
            AntKVLogger.error("LibLoader", "load native lib fail: " + t);
        }
    }
}
