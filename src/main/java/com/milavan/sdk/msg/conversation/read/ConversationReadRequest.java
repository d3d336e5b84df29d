package com.milavan.sdk.msg.conversation.read;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * 服务器 会话已读请求: marks a session read up to the given message index.
 */
public class ConversationReadRequest extends ApiBaseParam<ConversationReadResponse> {

    private final long session_id;
    private final long read_index;

    public ConversationReadRequest(final String sessionId, final long readIndex) {
        // The id must be numeric, as for the other session requests.
        this.session_id = Long.valueOf(sessionId);
        this.read_index = readIndex;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.session.read";
    }
}
