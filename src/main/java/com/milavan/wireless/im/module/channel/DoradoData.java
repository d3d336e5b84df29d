package com.milavan.wireless.im.module.channel;

import java.io.Serializable;

/**
 * One row pushed on a sync topic: its JSON body, row id, local unique key and method code.
 */
public class DoradoData implements Serializable {

    private String message;
    private String uuid;
    private String msgUniqueKey;
    private int method;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMsgUniqueKey() {
        return msgUniqueKey;
    }

    public void setMsgUniqueKey(String msgUniqueKey) {
        this.msgUniqueKey = msgUniqueKey;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }
}
