package com.milavan.wireless.im.conversation.rpc;

/**
 * Tells the server that a conversation was read up to a message.
 */
public interface ConversationReadRPC {

    void read(String sessionId, long messageId);
}
