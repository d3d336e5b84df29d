package com.alipay.mobile.nebulaappproxy.remotedebug;

import com.alipay.mobile.worker.remotedebug.TinyAppRemoteDebugInterceptorManager;

/** The remote-debug mode of the older (non-NebulaX) container pages. */
public class TinyAppRemoteDebugInterceptorImpl {
    private static final TinyAppRemoteDebugInterceptorImpl INSTANCE = new TinyAppRemoteDebugInterceptorImpl();

    public static TinyAppRemoteDebugInterceptorImpl getInstance() {
        return INSTANCE;
    }

    /** Leaves remote-debug mode: the process is no longer in it and its session is dropped. */
    public void exitDebugMode() {
        TinyAppRemoteDebugInterceptorManager.get().setRemoteDebug(false);
        TinyAppRemoteDebugInterceptorManager.get().setTinyAppRemoteDebugInterceptor(null);
    }
}
