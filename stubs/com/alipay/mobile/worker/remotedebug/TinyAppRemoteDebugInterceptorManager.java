package com.alipay.mobile.worker.remotedebug;

/**
 * Stand-in for the mini-app worker's remote-debug registry: the session a debug scan started, if
 * any. No debug server is reached in this build, so only a session set here exists.
 */
public class TinyAppRemoteDebugInterceptorManager {
    private static final TinyAppRemoteDebugInterceptorManager INSTANCE = new TinyAppRemoteDebugInterceptorManager();
    private volatile TinyAppRemoteDebugInterceptor interceptor;
    private volatile boolean remoteDebug;

    public static TinyAppRemoteDebugInterceptorManager get() {
        return INSTANCE;
    }

    public boolean isRemoteDebug() {
        return remoteDebug;
    }

    public void setRemoteDebug(boolean remoteDebug) {
        this.remoteDebug = remoteDebug;
    }

    public TinyAppRemoteDebugInterceptor getTinyAppRemoteDebugInterceptor() {
        return interceptor;
    }

    public void setTinyAppRemoteDebugInterceptor(TinyAppRemoteDebugInterceptor interceptor) {
        this.interceptor = interceptor;
    }
}
