/*
 * Builds an IMAGE message from a file path, pixel width and height and a format, packed into
 * ImageMessageContent.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.MessageType;

public class ImageMessageCreator extends BaseMessageCreator {

    private String filePath;
    private int width;
    private int height;
    private String format;

    public ImageMessageCreator(Contact receiver, long sessionId, String filePath, int width, int height, String format) {
        super(receiver, sessionId);
        this.filePath = filePath;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    @Override
    protected MessageContent setupMessageContent() {
        // Format comes before width and height here, unlike this class's constructor, so each
        // constructor's own argument order must be followed.
        return new ImageMessageContent(filePath, format, width, height);
    }

    @Override
    protected MessageType getMessageType() {
        return MessageType.IMAGE;
    }
}
