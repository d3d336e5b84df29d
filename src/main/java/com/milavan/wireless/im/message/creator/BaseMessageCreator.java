/*
 * Template for every creator in this package: get() asks the subclass for a content object and a
 * type, serializes the content to JSON through Converter, and wraps it in a new outgoing Message
 * authored by the current user and marked as sending. An optional pipeline, set after
 * construction, gets the last word on the result. Receiver and session id are fixed at
 * construction.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;

import java.util.Date;

public abstract class BaseMessageCreator implements MessageCreator {

    private MessageCreatePipeline pipeline;

    public void setPipeline(MessageCreatePipeline pipeline) {
        this.pipeline = pipeline;
    }

    private Contact receiver;
    private long sessionId;

    public BaseMessageCreator(Contact receiver, long sessionId) {
        this.receiver = receiver;
        this.sessionId = sessionId;
    }

    @Override
    public Message get() {
        MessageContent content = setupMessageContent();
        String msgContent = Converter.toJsonMessage(content);
        // The key is "android_" plus the current epoch milliseconds, so 12345 ms gives
        // "android_12345" and two messages built in the same millisecond share a key.
        String localUniqueKey = "android_" + String.valueOf(System.currentTimeMillis());
        Message message = new Message();
        message.setMsgId(0L);
        // The receiver user id is copied only when the receiver and its CnUserId are both
        // non-null; otherwise it stays unset while the receiver object may still be attached.
        if (receiver != null && receiver.getCnUserId() != null) {
            message.setReceiverUserId(receiver.getUserId());
        }
        if (receiver != null) {
            message.setReceiver(receiver);
        }
        message.setAuthorUserId(IMServiceEngine.getInstance().currentUserId());
        Contact contact = new Contact();
        contact.setUserId(IMServiceEngine.getInstance().currentUserId());
        message.setAuthor(contact);
        message.setSessionId(sessionId);
        message.setContent(msgContent);
        message.setLocalUniqueKey(localUniqueKey);
        message.setMsgType(getMessageType());
        message.setMsgDisplayType(MsgDisplayType.FLIGHT);
        message.setStatus(MessageStatus.SENDING);
        message.setGmtCreate(new Date());
        message.setMsgSender(true);
        // With no pipeline the message is returned as built; with one, whatever apply returns goes
        // back to the caller instead.
        if (pipeline != null) {
            return pipeline.apply(message);
        }
        return message;
    }

    /**
     * 获取消息内容
     */
    protected abstract MessageContent setupMessageContent();

    /**
     * 获取消息类型
     */
    protected abstract MessageType getMessageType();
}
