/*
 * Tells the server a session is read up to readIndex; nothing is returned to the caller, and
 * failures go to ApiHandler's default error listener.
 */
package com.milavan.sdk.msg.conversation.read;

import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.user.api.ApiHandler;
import com.milavan.wireless.im.conversation.rpc.ConversationReadRPC;

import workflow.Work;

/**
 * 服务器端会话已读
 */
public class TopConversationReadRPC implements ConversationReadRPC {

    @Override
    public void read(String session_id, long readIndex) {

        // With no live context the request is not sent at all.
        if(IMInitialization.sWeakContext.get()!=null){
            Work.make().sub(new ConversationReadRequest(session_id,readIndex).startAction())
                    .onError(ApiHandler.defaultErrorListener(IMInitialization.sWeakContext.get()))
                    .flow();
        }

    }
}
