/*
 * Lazily created singleton whose constructor runs the native log-proxy setup once; AntKVFactory
 * requests it at class load.
 */
package com.alipay.mobile.antkv;

public class NativeLogProxy {
    private static NativeLogProxy sInstance;

    public static NativeLogProxy getInstance() {
        if (sInstance == null) {
            sInstance = new NativeLogProxy();
        }
        return sInstance;
    }

    private NativeLogProxy() {
        AntKVImpl.__setupLogProxy();
    }
}
