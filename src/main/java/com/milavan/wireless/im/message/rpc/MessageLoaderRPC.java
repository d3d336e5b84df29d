package com.milavan.wireless.im.message.rpc;

/**
 * Loads a session's history from the IM server; supplied by the host's RPC module.
 */
public interface MessageLoaderRPC {

    void load(long sessionId, long startTime, int count, LoadRPCListener listener);
}
