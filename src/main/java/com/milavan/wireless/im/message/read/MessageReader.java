package com.milavan.wireless.im.message.read;

import com.milavan.wireless.im.message.Message;

import java.util.List;

/**
 * Sends read receipts for a session's messages.
 */
public interface MessageReader {

    void read(long sessionId, List<Message> messages);
}
