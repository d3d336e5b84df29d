package com.milavan.wireless.im.message.creator;

/**
 * Record of a phone call, shown as text.
 */
public class CallRecordMessageContent implements MessageContent {

    private String text;

    public CallRecordMessageContent() {
    }

    public CallRecordMessageContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
