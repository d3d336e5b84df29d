package com.milavan.wireless.im.ui.support;

import android.text.style.ForegroundColorSpan;

import com.milavan.wireless.im.contact.Contact;

/**
 * Marks an "@name " mention in the input text: the mentioned contact and the span's range.
 */
public class ContactAtSpannable extends ForegroundColorSpan {

    private static final int MENTION_COLOR = 0xFF1E88E5;

    private final CharSequence text;
    private final Contact contact;
    private final int start;
    private final int end;

    public ContactAtSpannable(CharSequence text, Contact contact, int start, int end) {
        super(MENTION_COLOR);
        this.text = text;
        this.contact = contact;
        this.start = start;
        this.end = end;
    }

    /**
     * The mention as inserted, '@' and trailing space included.
     */
    public CharSequence getText() {
        return text;
    }

    public Contact getContact() {
        return contact;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
