/*
 * Wraps one content string as CallRecordMessageContent so the base class can send it as a
 * CALL_RECORD message.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.MessageType;

public class CallRecordMessageCreator extends BaseMessageCreator {

    private String content;

    public CallRecordMessageCreator(Contact receiver, long sessionId, String content) {
        super(receiver, sessionId);
        this.content = content;
    }

    @Override
    protected MessageContent setupMessageContent() {
        // A new content object is built on each get() call from the same stored string.
        return new CallRecordMessageContent(content);
    }

    @Override
    protected MessageType getMessageType() {
        return MessageType.CALL_RECORD;
    }

}
