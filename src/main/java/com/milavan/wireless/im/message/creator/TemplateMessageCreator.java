/*
 * Builds a TEMPLATE message whose content wraps one template string supplied by the caller.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.MessageType;

public class TemplateMessageCreator extends BaseMessageCreator {

    private String mTemplateContent;

    public TemplateMessageCreator(Contact receiver, long sessionId, String templateContent) {
        super(receiver, sessionId);
        this.mTemplateContent = templateContent;
    }

    @Override
    protected MessageContent setupMessageContent() {
        // The string goes into TemplateMessageContent unchanged; no parsing or validation happens
        // in this class.
        return new TemplateMessageContent(mTemplateContent);
    }

    @Override
    protected MessageType getMessageType() {
        return MessageType.TEMPLATE;
    }
}
