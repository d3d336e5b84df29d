/*
 * Builds a TEXT message from a CharSequence, wrapped as TextMessageContent and serialized by the
 * base class.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.MessageType;

public class TextMessageCreator extends BaseMessageCreator {
    /**
     * Held as a CharSequence rather than a String, so any CharSequence, such as a Spanned, is
     * accepted; its JSON form depends on TextMessageContent.
     */
    private CharSequence text;

    public TextMessageCreator(Contact receiver, long sessionId, CharSequence text) {
        super(receiver, sessionId);
        this.text = text;
    }

    @Override
    protected MessageContent setupMessageContent() {
        return new TextMessageContent(text);
    }

    @Override
    protected MessageType getMessageType() {
        return MessageType.TEXT;
    }

}
