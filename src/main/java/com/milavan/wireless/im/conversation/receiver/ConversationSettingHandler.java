/*
 * Contract for accepting conversation settings pushed to the client, with success or failure
 * reported through the callback.
 */
package com.milavan.wireless.im.conversation.receiver;

import com.milavan.wireless.im.conversation.ConversationSetting;
import com.milavan.wireless.im.support.Action;

import java.util.List;

public interface ConversationSettingHandler {

    /**
     * 接收会话设置，处理结果通过 result 回调
     */
    void onReceive(List<ConversationSetting> conversationSettings, Action<Boolean> result);
}
