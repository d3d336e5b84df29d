package com.milavan.sdk.msg.redpacket.rpc.detail;

/**
 * What the receiver got from a red packet: sender, memo, amount and receive status.
 */
public class RedPacketReceiveDetailVo {
    private String sender_name;
    private String sender_photo;
    private String memo;
    private String amount;
    private int status;

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
