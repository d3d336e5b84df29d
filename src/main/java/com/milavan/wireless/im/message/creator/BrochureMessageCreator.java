/*
 * Builds brochure messages. A title, image URL and link are stored at construction, and the base
 * creator's hooks turn them into a BrochureMessageContent of type BROCHURE.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.MessageType;

public class BrochureMessageCreator extends BaseMessageCreator {

    private String title;

    private String imageUrl;

    private String link;

    public BrochureMessageCreator(Contact receiver, long sessionId, String title, String imageUrl, String link) {
        super(receiver, sessionId);
        this.title = title;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    @Override
    protected MessageContent setupMessageContent() {
        // The constructor takes title before imageUrl, but the content takes imageUrl first, so
        // keep this argument order when editing.
        return new BrochureMessageContent(this.imageUrl, this.title, this.link);
    }

    @Override
    protected MessageType getMessageType() {
        return MessageType.BROCHURE;
    }
}
