/*
 * Serves the page for one message group: it reads "groupId" from the request data and returns that
 * session's message list from MessageCenterManager in a response marked successful.
 */
package com.milavan.sdk.user.messagebox.provider;

import com.milavan.sdk.common.weex.base.IDataProvider;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.messagebox.MessageCenterManager;

/**
 * 各个消息模块的页面
 */

public class MessageDataProvider implements IDataProvider {

    @Override
    public CNWXResponse getResponse(CNWXRequest request) {
        String sessionId = request.data.get("groupId");
        CNWXResponse response = new CNWXResponse<>();
        response.success = true;

        // Success is set before this lookup, so the flag stays true whatever list comes back.
        response.data = MessageCenterManager.getWXMessageBySessionId(sessionId).list;
        return response;
    }
}
