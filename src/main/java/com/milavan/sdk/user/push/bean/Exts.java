/*
 * Carries one string, msgMap, as the exts part of a PushDataBean; it is null until set.
 */
package com.milavan.sdk.user.push.bean;

public class Exts {
    private String msgMap;

    public void setMsgMap(String msgMap) {
        this.msgMap = msgMap;
    }

    public String getMsgMap() {
        return this.msgMap;
    }
}
