package com.milavan.sdk.msg.redpacket.rpc.validate;

/**
 * Whether a red packet can be picked up (status 1), or was already (status 0), with its sender
 * and memo.
 */
public class CheckRedPacketResponse {
    private int status;
    private String nick;
    private String sender_photo;
    private String memo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSender_photo() {
        return sender_photo;
    }

    public void setSender_photo(String sender_photo) {
        this.sender_photo = sender_photo;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
