/*
 * Reads the conversation list and single conversations from the local stores only, attaching the
 * current user's setting to each result before returning it. Both lookups use the stores and user
 * id given at construction.
 */
package com.milavan.wireless.im.conversation.load;

import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.orm.ConversationSettingStore;
import com.milavan.wireless.im.conversation.orm.ConversationStore;
import com.milavan.wireless.im.support.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 从orm层实现会话列表读取，这里不做网络请求
 *
 */

public class LocalConversationLoader implements ConversationLoader {

    private static final String TAG = "IM_CONVERSATION_LOADER";

    private ConversationStore conversationStore;
    private ConversationSettingStore settingStore;
    private long currentUserId;
    private L log;

    public LocalConversationLoader(ConversationStore conversationStore, ConversationSettingStore settingStore, long currentUserId, L log) {
        this.conversationStore = conversationStore;
        this.settingStore = settingStore;
        this.currentUserId = currentUserId;
        this.log = log;
    }

    @Override
    public List<Conversation> querySession(long after, int limit) {

        List<Conversation> allConversations = new ArrayList<>();

        //这里先置顶表中取
        List<Conversation> top10Conversations = conversationStore.query(true, after, limit);
        // Pinned and unpinned rows are queried separately with the same offset and limit, so one
        // call can return up to twice the limit, pinned first; for example, a limit of 20 yields
        // at most 40.
        List<Conversation> otherConversations = conversationStore.query(false, after, limit);

        allConversations.addAll(top10Conversations);
        allConversations.addAll(otherConversations);

        log.i(TAG, "Load conversations size:" + allConversations.size() + " start:" + after + " size:" + limit);

        // Settings are bound after the two lists are merged, so every returned conversation is
        // covered in one pass.
        settingStore.bindSettings(allConversations, currentUserId);

        return allConversations;
    }

    @Override
    public Conversation queryConversation(String conversationId) {

        Conversation conversation = conversationStore.query(conversationId);

        // A null from the store is returned as is, with no setting lookup.
        if (conversation != null) {
            conversation.setSetting(settingStore.query(conversation.getConversationId(), currentUserId));
        }

        return conversation;
    }
}
