/*
 * Mutable holder that pairs a command send id with an expire time. Both are set in the constructor
 * and can be replaced later through the setters.
 */
package com.milavan.wireless.divine.support.data;

public class DCommandData {
    private long cmdSendId;
    private long expireTime;

    public DCommandData(long cmdSendId, long expireTime) {
        this.cmdSendId = cmdSendId;
        this.expireTime = expireTime;
    }

    public long getCmdSendId() {
        return cmdSendId;
    }

    public void setCmdSendId(long cmdSendId) {
        this.cmdSendId = cmdSendId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
