/*
 * Asynchronous fetch of a group's member contacts from the server; cancel abandons the request.
 */
package com.milavan.wireless.im.conversation.rpc;

import com.milavan.wireless.im.contact.Contact;

import java.util.List;

public interface QueryGroupMemberRPC {

    void query(String groupId, OnRPCResponse<List<Contact>> result);

    void cancel();
}
