package com.milavan.wireless.im.message.load;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.orm.MessageStore;

import java.util.List;

/**
 * Loads history from the local message store.
 */
public class LocalMessageLoader implements MessageLoader {

    private final MessageStore messageStore;

    public LocalMessageLoader(MessageStore messageStore) {
        this.messageStore = messageStore;
    }

    @Override
    public List<Message> queryMessage(long sessionId, long startTime, int count) {
        return messageStore.query(sessionId, startTime, count);
    }
}
