/*
 * Declares storage for per-user conversation settings: replacing one or a batch, updating one, and
 * querying by conversation and user, by conversation only, or by user only. It also has
 * bindSettings, which takes a list of conversations and a user id.
 */
package com.milavan.wireless.im.conversation.orm;

import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationSetting;

import java.util.List;

public interface ConversationSettingStore {

    /**
     * 保存UserId对应的一批会话配置
     */
    long replace(List<ConversationSetting> settings);

    /**
     * 保存一条 UserId 对应的会话配置
     */
    void replace(ConversationSetting setting);

    /**
     * 更新一条设置
     */
    void update(ConversationSetting setting);

    ConversationSetting query(String conversationId, long userId);

    List<ConversationSetting> query(String conversationId);

    List<ConversationSetting> query(long userId);

    void bindSettings(List<Conversation> cs, long userId);
}
