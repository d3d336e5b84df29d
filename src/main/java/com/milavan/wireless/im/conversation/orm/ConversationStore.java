package com.milavan.wireless.im.conversation.orm;

import com.milavan.wireless.im.conversation.Conversation;

import java.util.List;

/**
 * Persistence of conversations.
 */
public interface ConversationStore {

    Conversation query(String conversationId);

    /**
     * Pinned or unpinned conversations, newest shown first, skipping offset rows.
     */
    List<Conversation> query(boolean top, long offset, int limit);

    Conversation insert(Conversation conversation);

    void update(Conversation conversation);

    void delete(List<Conversation> conversations);

    void delete(String conversationId);
}
