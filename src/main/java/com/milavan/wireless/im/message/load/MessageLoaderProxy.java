/*
 * Loads a page of a session's messages from the local loader first. It falls back to the remote
 * loader only when the local result is null or empty. A non-empty remote result is saved through
 * the message store, so a later local query can find it.
 */
package com.milavan.wireless.im.message.load;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.orm.MessageStore;

import java.util.List;

public class MessageLoaderProxy implements MessageLoader {
    private MessageStore messageStore;
    private MessageLoader localLoader;
    private MessageLoader remoteLoader;

    public MessageLoaderProxy(MessageLoader localLoader, MessageLoader remoteLoader, MessageStore messageStore) {
        this.localLoader = localLoader;
        this.messageStore = messageStore;
        this.remoteLoader = remoteLoader;
    }

    @Override
    public List<Message> queryMessage(long sessionId, long startTime, int count) {
        List<Message> messages = localLoader.queryMessage(sessionId, startTime, count);
        if (messages == null || messages.size() <= 0) {
            messages = remoteLoader.queryMessage(sessionId, startTime, count);
            if (messages != null && messages.size() > 0) {
                // Local hits are returned as they are and never written back.
                messageStore.replace(messages);
            }
        }
        return messages;
    }
}
