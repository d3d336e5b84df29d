/*
 * Builds IM messages of the "cp_template" type whose content carries the template text and
 * templateId. The base creator builds the message from the contact and clientId, and the overrides
 * supply the content and the type. get then sets the send strategy given to the constructor on
 * that message.
 */
package com.milavan.sdk.msg.template;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.creator.BaseMessageCreator;
import com.milavan.wireless.im.message.creator.MessageContent;

public class SmsTemplateMessageCreator extends BaseMessageCreator {

    // 消息模板
    public static final MessageType TEMPLATE_MESSAGE_TYPE = new MessageType("cp_template");

    private String text;

    // 发送策略
    private int sendStrategy;
    private long templateId;

    public SmsTemplateMessageCreator(Contact contact, long clientId, String text, long templateId, int sendStrategy) {
        super(contact, clientId);
        this.text = text;
        this.sendStrategy = sendStrategy;
        this.templateId = templateId;
    }

    @Override
    public Message get() {
        Message message = super.get();
        // 设置发送策略
        message.setSendStrategy(this.sendStrategy);
        return message;
    }

    @Override
    protected MessageContent setupMessageContent() {
        return new SmsTemplateMessageContent(text, templateId);
    }

    @Override
    protected MessageType getMessageType() {
        return TEMPLATE_MESSAGE_TYPE;
    }
}
