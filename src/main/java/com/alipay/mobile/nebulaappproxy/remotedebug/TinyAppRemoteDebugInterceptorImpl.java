package com.alipay.mobile.nebulaappproxy.remotedebug;

import com.alipay.mobile.worker.remotedebug.TinyAppRemoteDebugInterceptorManager;

/**
 * The remote-debug session of a non-NebulaX mini-app; leaving debug mode ends the session that the
 * worker's registry holds.
 */
public class TinyAppRemoteDebugInterceptorImpl {
    private static final TinyAppRemoteDebugInterceptorImpl INSTANCE = new TinyAppRemoteDebugInterceptorImpl();

    public static TinyAppRemoteDebugInterceptorImpl getInstance() {
        return INSTANCE;
    }

    public void exitDebugMode() {
        TinyAppRemoteDebugInterceptorManager manager = TinyAppRemoteDebugInterceptorManager.get();
        manager.setRemoteDebug(false);
        manager.setTinyAppRemoteDebugInterceptor(null);
    }
}
