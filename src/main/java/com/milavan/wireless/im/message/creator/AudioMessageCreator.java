/*
 * Builds an AUDIO message from a local file path, a remote url, a format and a duration, packed
 * into AudioMessageContent.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.MessageType;

public class AudioMessageCreator extends BaseMessageCreator {
    private String audioFilePath;
    private String format;
    private long duration;
    private String url;

    public AudioMessageCreator(Contact receiver, long sessionId, String audioFilePath, String format, long duration, String url) {
        super(receiver, sessionId);
        this.audioFilePath = audioFilePath;
        this.format = format;
        this.duration = duration;
        this.url = url;
    }

    @Override
    protected MessageContent setupMessageContent() {
        // The content constructor takes url before format, so its argument order differs from this
        // class's constructor and must be kept when editing.
        return new AudioMessageContent(audioFilePath, url, format, duration);
    }

    @Override
    protected MessageType getMessageType() {
        return MessageType.AUDIO;
    }
}
