package com.alibaba.ariver.kernel.ipc;

import com.alibaba.ariver.kernel.api.IIpcChannel;

/**
 * Stand-in for the mini-app kernel's table of IPC channels to client processes, by start token.
 * Client processes are the host's; apps here run in this process, so there is no channel.
 */
public class IpcChannelManager {
    private static final IpcChannelManager INSTANCE = new IpcChannelManager();

    public static IpcChannelManager getInstance() {
        return INSTANCE;
    }

    public IIpcChannel getClientChannel(long startToken) {
        return null;
    }
}
