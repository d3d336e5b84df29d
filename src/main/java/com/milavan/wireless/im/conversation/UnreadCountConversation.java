package com.milavan.wireless.im.conversation;

import java.io.Serializable;

/**
 * A conversation's unread count, as handed to pages that show badges.
 */
public class UnreadCountConversation implements Serializable {

    private String conversationId;
    private String conversationType;
    private int unreadCount;

    public UnreadCountConversation(String conversationId, String conversationType, int unreadCount) {
        this.conversationId = conversationId;
        this.conversationType = conversationType;
        this.unreadCount = unreadCount;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getConversationType() {
        return conversationType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
