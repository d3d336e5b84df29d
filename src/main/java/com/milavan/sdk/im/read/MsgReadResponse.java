/*
 * Holds one message's read outcome; the JSONField annotations map the snake_case keys msg_id and
 * read_result onto these camelCase fields when fastjson reads or writes the object.
 */
package com.milavan.sdk.im.read;

import com.alibaba.fastjson.annotation.JSONField;

public class MsgReadResponse {

    @JSONField(name = "msg_id")
    private long msgId;
    @JSONField(name = "read_result")
    private boolean readResult;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public boolean isReadResult() {
        return readResult;
    }

    public void setReadResult(boolean readResult) {
        this.readResult = readResult;
    }
}
