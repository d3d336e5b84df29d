package com.alipay.mobile.worker.remotedebug;

/** Stand-in for the JS worker's remote-debug session of a mini-app: whether an app is connected, and messages to the remote worker. */
public interface TinyAppRemoteDebugInterceptor {
    boolean isRemoteDebugConnected(String appId);

    void sendMessageToRemoteWorker(String message);
}
