package com.milavan.wireless.im.message.rpc;

import com.milavan.wireless.im.message.Message;

/**
 * Sends a message to the IM server; supplied by the host's RPC module.
 */
public interface MessageSendRPC {

    void send(Message message, SendRPCListener listener);

    void cancel();
}
