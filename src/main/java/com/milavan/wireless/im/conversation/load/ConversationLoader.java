package com.milavan.wireless.im.conversation.load;

import com.milavan.wireless.im.conversation.Conversation;

import java.util.List;

/**
 * Reads conversations with the current user's settings bound.
 */
public interface ConversationLoader {

    /**
     * Pinned conversations first, then the others, each skipping offset rows.
     */
    List<Conversation> querySession(long offset, int limit);

    Conversation queryConversation(String conversationId);
}
