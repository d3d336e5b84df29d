/*
 * Contract for fetching a group conversation's member contacts and delivering them, or an error
 * code and message, through a callback.
 */
package com.milavan.wireless.im.conversation.load;

import com.milavan.wireless.im.contact.Contact;

import java.util.List;

public interface GroupMemberLoader {

    void load(String conversationId, OnMemberLoading loading);

    void cancel();

    interface OnMemberLoading {
        void OnSuccess(List<Contact> contacts);

        void onError(String code, String msg);
    }

}
