package com.milavan.wireless.im.conversation.receiver;

import com.milavan.wireless.im.conversation.Conversation;

import java.util.List;

/**
 * Told about conversations that were stored or removed.
 */
public interface ConversationChangeListener {

    void onChange(List<Conversation> conversations);
}
