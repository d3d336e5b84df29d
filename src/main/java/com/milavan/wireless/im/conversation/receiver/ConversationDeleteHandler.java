package com.milavan.wireless.im.conversation.receiver;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.support.Action;

import java.util.List;

/**
 * Removes conversations the server deleted.
 */
public interface ConversationDeleteHandler {

    void delete(List<Conversation> list, Action<JSONObject> action);
}
