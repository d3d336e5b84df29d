/*
 * Contract for loading a group's summary info for a conversation and reporting either the updated
 * conversation or an error.
 */
package com.milavan.wireless.im.conversation.load;

import com.milavan.wireless.im.conversation.Conversation;

public interface GroupInfoLoader {

    void load(String conversationId, OnGroupInfoLoading loading);

    void cancel();

    interface OnGroupInfoLoading {
        void onSuccess(Conversation conversation);

        void onError(String code, String msg);
    }

}
