package me.drakeet.mailotto;

/**
 * Stand-in for Mailotto's Mail: a content object addressed to a receiver class.
 */
public class Mail {
    public final Object content;
    public final Class<?> to;

    public Mail(Object content, Class<?> to) {
        this.content = content;
        this.to = to;
    }
}
