/*
 * Persistence form of Message that adds the table's auto-increment row id. create copies a plain
 * Message's fields into a new instance whose id stays null, so inserting that instance lets the
 * database assign the id.
 */
package com.milavan.wireless.im.message.orm;

import com.milavan.wireless.im.message.Message;

class MessageDO extends Message {
    private Long id;

    /**
     * The receiver object is copied here, but MessageDAO stores only receiverUserId. A message
     * read back from the table therefore has no receiver object set.
     */
    static MessageDO create(Message message) {
        MessageDO messageDO = new MessageDO();
        messageDO.setLocalUniqueKey(message.getLocalUniqueKey());
        messageDO.setStatus(message.getStatus());
        messageDO.setUnreadCount(message.getUnreadCount());
        messageDO.setAuthor(message.getAuthor());
        messageDO.setAuthorUserId(message.getAuthorUserId());
        messageDO.setContent(message.getContent());
        messageDO.setGmtCreate(message.getGmtCreate());
        messageDO.setMsgId(message.getMsgId());
        messageDO.setMsgType(message.getMsgType());
        messageDO.setMsgDisplayType(message.getMsgDisplayType());
        messageDO.setReceiver(message.getReceiver());
        messageDO.setReceiverUserId(message.getReceiverUserId());
        messageDO.setSessionId(message.getSessionId());
        messageDO.setSendStrategy(message.getSendStrategy());
        messageDO.setMsgSender(message.isMsgSender());
        messageDO.setExtend(message.getExtend());
        return messageDO;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
