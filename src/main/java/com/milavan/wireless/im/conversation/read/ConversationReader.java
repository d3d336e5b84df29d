package com.milavan.wireless.im.conversation.read;

/**
 * Marks a conversation read, here and on the server.
 */
public interface ConversationReader {

    void read(String conversationId);
}
