/*
 * Holds one message's read outcome; fastjson maps the JSON keys msg_id and read_result onto the
 * camel-case fields through their JSONField names.
 */
package com.milavan.sdk.msg.read;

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
