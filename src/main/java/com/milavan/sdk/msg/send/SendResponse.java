/*
 * Holds the send call's result. @JSONField maps the JSON keys msg_id, session_id,
 * client_unique_key and un_read_cnt onto camelCase fields, and TopMessageSendRPC copies all four
 * back into the sent Message.
 */
package com.milavan.sdk.msg.send;

import com.alibaba.fastjson.annotation.JSONField;

public class SendResponse {

    /**
     * 成功返回消息ID
     */
    @JSONField(name = "msg_id")
    private long msgId;

    @JSONField(name = "session_id")
    private long sessionId;

    @JSONField(name = "client_unique_key")
    private String clientUniqueKey;

    /**
     * Held as a long here but narrowed to int when TopMessageSendRPC copies it onto the Message.
     */
    @JSONField(name = "un_read_cnt")
    private long unreadCount;

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public String getClientUniqueKey() {
        return clientUniqueKey;
    }

    public void setClientUniqueKey(String clientUniqueKey) {
        this.clientUniqueKey = clientUniqueKey;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getUnreadCount() {
        return this.unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }
}
