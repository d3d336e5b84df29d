/*
 * Contract for changing one conversation's setting for an account, with the result delivered to a
 * listener.
 */
package com.milavan.wireless.im.conversation.modify;

/**
 * 修改单个会话配置
 *
 */

public interface ConversationSettingModifier {

    void modify(String conversationId, String accountId, String setting, OnModifiedChangeListener listener);

}
