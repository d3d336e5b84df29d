/*
 * Marks a conversation read up to a message by sending a ConversationReadRequest; nothing is
 * returned to the caller and failures go to ApiHandler's default error listener.
 */
package com.milavan.sdk.im.conversation.read;

import com.milavan.sdk.user.ApiHandler;
import com.milavan.wireless.im.conversation.rpc.ConversationReadRPC;

import workflow.Work;

public class TopConversationReadRPC implements ConversationReadRPC {

    @Override
    public void read(String sessionId, long messageId) {
        Work.make().sub(new ConversationReadRequest(sessionId, messageId).startAction())
                .onError(ApiHandler.defaultErrorListener())
                .flow();
    }
}
