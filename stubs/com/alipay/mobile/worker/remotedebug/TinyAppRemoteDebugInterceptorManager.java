package com.alipay.mobile.worker.remotedebug;

/** Stand-in for the JS worker's holder of the remote-debug session: whether the process is in remote-debug mode, and its session. */
public class TinyAppRemoteDebugInterceptorManager {
    private static final TinyAppRemoteDebugInterceptorManager INSTANCE = new TinyAppRemoteDebugInterceptorManager();

    private volatile boolean remoteDebug;
    private volatile TinyAppRemoteDebugInterceptor interceptor;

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
