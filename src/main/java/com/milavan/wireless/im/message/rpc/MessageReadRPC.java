package com.milavan.wireless.im.message.rpc;

import java.util.List;

/**
 * Sends read receipts to the IM server; supplied by the host's RPC module.
 */
public interface MessageReadRPC {

    void read(long sessionId, List<Long> msgIds, ReadRPCListener listener);
}
