/*
 * Holds one message as the history-load call returns it; MsgLoadResponse.getMessages turns each
 * into a Message but copies neither read, cancel nor deleted.
 */
package com.milavan.sdk.msg.load;

import java.util.Date;

public class MessageDto {
    /** 消息id **/
    public long msg_id;
    /** 消息类型 **/
    public String msg_type;
    /** 消息内容 **/
    public String msg_content;
    /** 消息扩展字段 **/
    public String msg_ext_content;
    /** 消息状态 **/
    public int msg_status;
    /** 本地生成的唯一标识 **/
    public String msg_unique_key;

    /**  相关人员（用户id） **/
    public long sender_id;
    /** 消息是否由我发送 **/
    public boolean msg_sender;
    /** 会话id **/
    public long session_id;
    /** 收（发）信人ID **/
    public long user_id;
    /** 发信人nick **/
    public String sender_nick;
    /** 创建时间 */
    public Date gmt_create;
    public int send_strategy;//发送策略
    /**
     * Boxed, so it can be null, unlike the primitive flags around it.
     */
    public Boolean read;
    public boolean cancel;//是否已撤回
    public boolean deleted;
}
