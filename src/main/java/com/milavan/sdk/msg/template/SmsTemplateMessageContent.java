package com.milavan.sdk.msg.template;

import com.milavan.wireless.im.message.creator.MessageContent;

/**
 * Content of an SMS template message: the filled-in text and the template it came from.
 */
public class SmsTemplateMessageContent implements MessageContent {

    private String text;
    private long templateId;

    public SmsTemplateMessageContent() {
    }

    public SmsTemplateMessageContent(String text, long templateId) {
        this.text = text;
        this.templateId = templateId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }
}
