package com.alipay.mediaflow.utils;

/**
 * Loads the media-flow native engine once for the players, the pusher and the video info reader.
 * A missing library is logged and left unloaded, so a later native call fails on its own.
 */
public final class SysLoadLib {
    private static final String TAG = "SysLoadLib";
    private static final String LIB_NAME = "mediaflow";
    private static volatile boolean sLoaded;

    private SysLoadLib() {
    }

    public static synchronized void loadLibraries() {
        if (sLoaded) {
            return;
        }
        try {
            System.loadLibrary(LIB_NAME);
            sLoaded = true;
        } catch (Throwable e) {
            LogProxy.e(TAG, "load library " + LIB_NAME + " failed", e);
        }
    }
}
