package com.alibaba.ariver.kernel.ipc;

import com.alibaba.ariver.kernel.api.IIpcChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the mini-app kernel's table of IPC channels to client processes, by start token.
 * Client processes are the host's; apps here run in this process, so channels exist only when
 * registered.
 */
public class IpcChannelManager {
    private static final IpcChannelManager INSTANCE = new IpcChannelManager();
    private final Map<Long, IIpcChannel> clientChannels = new ConcurrentHashMap<>();

    public static IpcChannelManager getInstance() {
        return INSTANCE;
    }

    public void registerClientChannel(long startToken, IIpcChannel channel) {
        clientChannels.put(startToken, channel);
    }

    public IIpcChannel getClientChannel(long startToken) {
        return clientChannels.get(startToken);
    }
}
