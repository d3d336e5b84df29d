/*
 * Serves the message center's home page with the message box from MessageCenterManager, in a
 * response marked successful.
 */
package com.milavan.sdk.user.messagebox.provider;

import com.milavan.sdk.common.weex.base.IDataProvider;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.messagebox.MessageCenterManager;

/**
 * 消息中心首页
 */

public class SessionDataProvider implements IDataProvider {


    @Override
    public CNWXResponse getResponse(CNWXRequest request) {
        CNWXResponse response = new CNWXResponse<>();
        response.success = true;

        // getMessages runs only while loadSuccess is false, so after a successful load later
        // requests go straight to the stored message box.
        if(!MessageCenterManager.loadSuccess){
            MessageCenterManager.getMessages();
        }

        response.data = MessageCenterManager.getWXMessageBox();
        return response;
    }
}
