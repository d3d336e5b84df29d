/*
 * Plain field-per-value record of one loaded message; MsgLoadResponse.getMessages copies most of
 * its fields into a Message.
 */
package com.milavan.sdk.im.load;

import java.util.Date;

public class MessageDto {
    public boolean cancel;
    public boolean deleted;
    public Date gmt_create;
    public String msg_content;
    public String msg_ext_content;
    public long msg_id;
    public int msg_status;
    public int send_strategy;
    public String msg_type;
    /**
     * 消息唯一key
     */
    public String msg_unique_key;
    public long sender_id;
    public long session_id;
    public String sender_nick;
    /**
     * Boxed, so it can be null; neither this nor cancel or deleted is copied into Message.
     */
    public Boolean read;
    public boolean msg_sender;
    public long user_id;
}
