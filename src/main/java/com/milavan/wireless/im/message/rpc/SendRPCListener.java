package com.milavan.wireless.im.message.rpc;

import com.milavan.wireless.im.message.Message;

/**
 * Result of sending one message to the server.
 */
public interface SendRPCListener {

    /**
     * The message as the server accepted it, with its server id.
     */
    void onSuccess(Message message);

    void onError(String errorCode, String errorMsg);
}
