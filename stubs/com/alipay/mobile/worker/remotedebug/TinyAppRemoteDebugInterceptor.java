package com.alipay.mobile.worker.remotedebug;

/** Stand-in for the mini-app worker's remote-debug session: its connection per app and its channel to the remote worker. */
public interface TinyAppRemoteDebugInterceptor {
    boolean isRemoteDebugConnected(String appId);

    void sendMessageToRemoteWorker(String message);
}
