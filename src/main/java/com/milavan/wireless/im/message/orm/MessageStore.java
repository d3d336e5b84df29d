package com.milavan.wireless.im.message.orm;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;

import java.util.List;

/**
 * Persistence of chat messages.
 */
public interface MessageStore {

    void markMessageStatus(long[] msgIds, MessageStatus newStatus);

    void update(Message message);

    /**
     * Inserts the message, or updates the stored one with the same message id.
     */
    void replace(Message message);

    long replace(List<Message> messages);

    Message insert(Message message);

    /**
     * Up to limit messages of the session created before startTime (now when 0), oldest first.
     */
    List<Message> query(long sessionId, long startTime, int limit);

    Message load(long messageId);

    Message queryByLocalKey(String localKey);

    int delete(List<Message> messages);

    void delete(Message message);
}
