/*
 * Builds the parameters of the IM send call from a Message. The constructor copies the ids,
 * content, type text, extension data and send strategy, and derives the retry flag from the
 * message's failed status. It takes the receiver's mobile from the contact or, failing that, from
 * a mobile key in the ext JSON. TopMessageSendRPC creates one request per send and starts its
 * action.
 */
package com.milavan.sdk.msg.send;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;

public class SendRequest extends ApiBaseParam<SendResponse> {

    //用户输入的消息内容
    private String content;

    //消息类型
    private String type;
    //接收者ID
    private long receiver_id;
    //发送者ID
    private long sender_id;

    //会话ID
    private long sess_id;

    //客户端消息UUID
    private String client_unique_key;

    //扩展字段A-非结构化数据，根据不同消息类型解析不同
    private String ext;

    //会话唯一标识
    private String session_code;

    //重发
    private boolean retry;

    //接收人手机号
    private String receiver_mobile;
    //消息发送策略
    private int send_strategy = 2;

    /**
     * This is the only constructor. It leaves session_code null and always replaces the initial
     * send_strategy of 2 with message.getSendStrategy().
     */
    public SendRequest(Message message) {
        client_unique_key = message.getLocalUniqueKey();
        content = message.getContent();
        type = message.getMsgType().getText();
        receiver_id = message.getReceiverUserId();
        sender_id = message.getAuthorUserId();
        sess_id = message.getSessionId();
        send_strategy = message.getSendStrategy();
        // Only a message already marked SEND_FAILED is flagged as a retry. Every other status,
        // including that of a first send, gives false.
        retry = message.getStatus() == MessageStatus.SEND_FAILED;
        ext = message.getExtend();
        Contact receiver = message.getReceiver();
        // A non-empty contact mobile takes precedence, and in that case ext is not parsed for a
        // mobile at all.
        if (receiver != null && !TextUtils.isEmpty(receiver.getMobile())) {
            receiver_mobile = receiver.getMobile();
        }

        //接收人没有手机号时从扩展字段中读取
        if (!TextUtils.isEmpty(ext) && TextUtils.isEmpty(receiver_mobile)) {
            // Parsing happens only when ext is non-empty and no mobile is known yet. For example,
            // a contact without a mobile and an ext of {"mobile":"m"} give receiver_mobile "m". If
            // the key is absent, the field stays null.
            JSONObject jsonObject = JSON.parseObject(ext);
            if (jsonObject.containsKey("mobile")) {
                receiver_mobile = jsonObject.getString("mobile");
            }
        }
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public String getReceiver_mobile() {
        return receiver_mobile;
    }

    public void setReceiver_mobile(String receiver_mobile) {
        this.receiver_mobile = receiver_mobile;
    }

    public String getClient_unique_key() {
        return client_unique_key;
    }

    public void setClient_unique_key(String client_unique_key) {
        this.client_unique_key = client_unique_key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSession_code() {
        return session_code;
    }

    public void setSession_code(String session_code) {
        this.session_code = session_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(long receiver_id) {
        this.receiver_id = receiver_id;
    }

    public long getSender_id() {
        return sender_id;
    }

    public void setSender_id(long sender_id) {
        this.sender_id = sender_id;
    }

    public long getSess_id() {
        return sess_id;
    }

    public void setSess_id(long sess_id) {
        this.sess_id = sess_id;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getSend_strategy() {
        return send_strategy;
    }

    public void setSend_strategy(int send_strategy) {
        this.send_strategy = send_strategy;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.send";
    }
}
