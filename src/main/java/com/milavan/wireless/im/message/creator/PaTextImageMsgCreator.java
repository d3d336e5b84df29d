/*
 * Builds a PA_TEXT_IMAGE message combining a title, an image URL and a link into
 * PaTextImageMsgContent.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.MessageType;

public class PaTextImageMsgCreator extends BaseMessageCreator {

    private String title;
    private String imageUrl;
    private String link;

    public PaTextImageMsgCreator(Contact receiver, long sessionId, String title, String imageUrl, String link) {
        super(receiver, sessionId);
        this.title = title;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    @Override
    protected MessageContent setupMessageContent() {
        // Image URL is passed first and title second, the reverse of this class's constructor, so
        // keep this order when editing.
        return new PaTextImageMsgContent(imageUrl, title, link);
    }

    @Override
    protected MessageType getMessageType() {
        return MessageType.PA_TEXT_IMAGE;
    }
}
