/*
 * Holds the account-conversion reply that TopAccountRPC passes to its listener: receiver id,
 * nickname, avatar, mobile, send strategy and a numeric session id. Two fields can be reached
 * through a second pair of accessors.
 */
package com.milavan.sdk.msg.account;

public class AccountResponse {

    private String avatar_url;
    private String mobile;
    private String receiver_id;
    private String receiver_nick;
    private String send_strategy;
    /**
     * This is a primitive long, so it stays 0 unless something sets it.
     */
    private long session_id;

    public String getReceiver_nick() {
        return receiver_nick;
    }

    public void setReceiver_nick(String receiver_nick) {
        this.receiver_nick = receiver_nick;
    }

    public String getSend_strategy() {
        return send_strategy;
    }

    public void setSend_strategy(String send_strategy) {
        this.send_strategy = send_strategy;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getSession_id() {
        return session_id;
    }

    public void setSession_id(long session_id) {
        this.session_id = session_id;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    /**
     * This is a second accessor pair over receiver_nick, so it and getReceiver_nick read and write
     * the same field.
     */
    public String getReceiverNick() {
        return receiver_nick;
    }

    public void setReceiverNick(String receiver_nick) {
        this.receiver_nick = receiver_nick;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    /**
     * getType and setType read and write send_strategy, the same field as getSend_strategy. A
     * value set through either pair shows up in the other.
     */
    public String getType() {
        return send_strategy;
    }

    public void setType(String send_strategy) {
        this.send_strategy = send_strategy;
    }

}
