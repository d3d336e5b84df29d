/*
 * Serializable data holder for one chat message. It carries ids for the session, server message
 * and local send, the author and receiver as both user ids and contacts, raw content text with a
 * typed view, timestamps, status, display type, unread count and a send strategy. Only
 * getMessageContent does any work, handing the content string to Converter; every other member is
 * plain field access.
 */
package com.milavan.wireless.im.message;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.creator.Converter;
import com.milavan.wireless.im.message.creator.MessageContent;

import java.io.Serializable;
import java.util.Date;

/**
 * @ClassName: Message
 * @Description: 消息
 */
public class Message implements Serializable {

    /**
     * 消息类型
     */
    private MessageType msgType;

    /**
     * 会话ID
     */
    private long sessionId;

    /**
     * 本地唯一ID
     */
    private String localUniqueKey;

    /**
     * 消息唯一标识ID
     */
    private long msgId;

    /**
     * 发送者 userId
     */
    private long authorUserId;

    /**
     * 消息创建者
     */
    private Contact author;

    /**
     * 接收者 userId
     */
    private long receiverUserId;

    /**
     * 接收者
     */
    private Contact receiver;

    /**
     * 内容
     */
    private String content;

    /**
     * 消息创建时间
     */
    private Date gmtCreate;

    /**
     * 显示时间
     */
    private String showTime;

    /**
     * 扩展字段
     */
    private String extend;

    /**
     * 消息状态 status
     */
    private MessageStatus status;

    /**
     * 消息显示类型
     */
    private MsgDisplayType msgDisplayType;

    /**
     * 未读消息数
     */
    private int unreadCount;

    /**
     * 是否当前用户发送
     */
    private boolean msgSender;


    /**
     * Defaults to 0 until set; no values are checked here.
     */
    private int sendStrategy;

    public int getSendStrategy() {
        return sendStrategy;
    }

    public void setSendStrategy(int sendStrategy) {
        this.sendStrategy = sendStrategy;
    }

    /**
     * Primitive, so an unset session id reads as 0 rather than null; the same holds for msgId and
     * both user ids.
     */
    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * May be null until a status is set.
     */
    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public long getAuthorUserId() {
        return authorUserId;
    }

    public void setAuthorUserId(long authorUserId) {
        this.authorUserId = authorUserId;
    }

    /**
     * The contact and authorUserId are set separately, so either may be filled without the other;
     * nothing here keeps them in sync.
     */
    public Contact getAuthor() {
        return author;
    }

    public void setAuthor(Contact author) {
        this.author = author;
    }

    public long getReceiverUserId() {
        return receiverUserId;
    }

    public void setReceiverUserId(long receiverUserId) {
        this.receiverUserId = receiverUserId;
    }

    public Contact getReceiver() {
        return receiver;
    }

    public void setReceiver(Contact receiver) {
        this.receiver = receiver;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    /**
     * Returns the stored Date object itself, so changing it alters this message.
     */
    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    /**
     * Display text is kept apart from gmtCreate, and neither is derived from the other here.
     */
    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getContent() {
        return content;
    }

    /**
     * Converts the raw content string into the requested MessageContent subtype through Converter
     * on each call. Nothing is cached, so repeat calls convert again, and setContent changes what
     * later calls return.
     */
    public <T extends MessageContent> T getMessageContent(Class<T> type) {
        return Converter.toMessageContent(this.content, type);
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A local key, separate from the message id msgId.
     */
    public String getLocalUniqueKey() {
        return localUniqueKey;
    }

    public void setLocalUniqueKey(String localUniqueKey) {
        this.localUniqueKey = localUniqueKey;
    }


    public MessageType getMsgType() {
        return msgType;
    }

    public void setMsgType(MessageType msgType) {
        this.msgType = msgType;
    }

    /**
     * A stored count only; nothing here changes it as messages are read.
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public MsgDisplayType getMsgDisplayType() {
        return msgDisplayType;
    }

    public void setMsgDisplayType(MsgDisplayType msgDisplayType) {
        this.msgDisplayType = msgDisplayType;
    }

    /**
     * Set by callers; this class never derives it from authorUserId.
     */
    public boolean isMsgSender() {
        return msgSender;
    }

    public void setMsgSender(boolean msgSender) {
        this.msgSender = msgSender;
    }

    /**
     * Extension text is stored as given, without parsing.
     */
    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
