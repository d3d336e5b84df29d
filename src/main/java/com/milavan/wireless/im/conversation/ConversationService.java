package com.milavan.wireless.im.conversation;

import com.milavan.wireless.im.conversation.load.ConversationLoader;
import com.milavan.wireless.im.conversation.load.ConversationSettingLoader;
import com.milavan.wireless.im.conversation.load.GroupInfoLoader;
import com.milavan.wireless.im.conversation.load.GroupMemberLoader;
import com.milavan.wireless.im.conversation.modify.ConversationSettingModifier;
import com.milavan.wireless.im.conversation.read.ConversationReader;
import com.milavan.wireless.im.conversation.receiver.ConversationChangeListener;
import com.milavan.wireless.im.conversation.receiver.ConversationDeleteHandler;
import com.milavan.wireless.im.conversation.receiver.ConversationReceiveHandler;
import com.milavan.wireless.im.conversation.receiver.ConversationSettingHandler;

/**
 * Conversations of the logged-in user: handlers for pushed data, loaders, and local changes.
 */
public interface ConversationService {

    ConversationReceiveHandler createConversationDoradoReceiver();

    ConversationDeleteHandler createConversationDeleteHandler();

    ConversationSettingHandler createSettingReceiveHandler();

    ConversationLoader createLoader();

    ConversationReader createReader();

    ConversationSettingLoader createSettingLoader();

    GroupInfoLoader createGroupInfoLoader();

    GroupMemberLoader createMemberLoader();

    ConversationSettingModifier createModifier();

    /**
     * Fetches the conversation's settings from the server into the store.
     */
    void loadConversationSetting(String conversationId);

    ConversationSetting querySetting(String conversationId, Long userId);

    void muteConversation(String conversationId, long userId, boolean mute);

    void removeConversation(String conversationId);

    void topConversation(Conversation conversation, boolean isTop);

    void addConversationChangeListener(ConversationChangeListener listener);

    void removeConversationChangeListener(ConversationChangeListener listener);

    /**
     * The listener hears the total unread count now and after every change.
     */
    void registerUnreadCountListener(UnreadCountChangeListener listener);

    /**
     * One detail listener at a time; it hears the per-conversation counts now and after every
     * change.
     */
    void registerUnreadChangeDetailListener(UnreadCountChangeDetailListener listener);

    void unregisterUnreadChangeDetailListener();
}
