/*
 * Contract for fetching one conversation's settings and member list from the server, reporting the
 * outcome through an asynchronous callback.
 */
package com.milavan.wireless.im.conversation.load;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.conversation.Conversation;

import java.util.List;

/**
 * 该部分功能是点击一个会话，需要去服务器请求会话数据
 *
 */

public interface ConversationSettingLoader {

    void load(String conversationId, OnSettingLoading loading);

    void cancel();

    interface OnSettingLoading {
        void onSuccess(Conversation conversation, List<Contact> contacts);
        /**
         * Receives the error code and a readable message.
         */
        void onError(String code, String msg);
    }


}
