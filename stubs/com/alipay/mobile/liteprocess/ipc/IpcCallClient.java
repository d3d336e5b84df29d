package com.alipay.mobile.liteprocess.ipc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the lite-process IPC client. All of the app runs in one process here, so a proxy is
 * the server object registered in this process for the interface.
 */
public class IpcCallClient {
    private static final Map<Class<?>, Object> SERVERS = new ConcurrentHashMap<>();

    public static <T> void registerServiceBean(Class<T> type, T server) {
        SERVERS.put(type, server);
    }

    public static <T> T getIpcProxy(Class<T> type) {
        return type.cast(SERVERS.get(type));
    }
}
