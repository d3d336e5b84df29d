package com.milavan.wireless.im.message.creator;

/**
 * Plain text message; spans of the typed text are not kept, only its characters.
 */
public class TextMessageContent implements MessageContent {

    private String text;

    public TextMessageContent() {
    }

    public TextMessageContent(CharSequence text) {
        this.text = text == null ? null : text.toString();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
