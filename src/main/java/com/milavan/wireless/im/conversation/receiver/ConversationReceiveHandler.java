package com.milavan.wireless.im.conversation.receiver;

import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.support.Action;

import java.util.List;

/**
 * Stores conversations pushed on the conversation topic; the result tells whether it worked.
 */
public interface ConversationReceiveHandler {

    void onReceive(List<Conversation> conversationList, Action<Boolean> result);
}
