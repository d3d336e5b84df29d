package com.milavan.wireless.im.conversation;

/**
 * Kind of a conversation; its text is the biz type the server sends for it.
 */
public enum ConversationType {
    P2P("P2P"),
    Group("Group"),
    WorkNotify("WorkNotify"),
    PublicAccount("PublicAccount"),
    Feedback("Feedback"),
    TT_BATCH_ASSISTANT("TT_BATCH_ASSISTANT");

    private final String text;

    ConversationType(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * The type whose text is given, or null for an unknown text.
     */
    public static ConversationType construct(String text) {
        for (ConversationType type : values()) {
            if (type.text.equals(text)) {
                return type;
            }
        }
        return null;
    }

    public static boolean isValid(ConversationType type) {
        return type != null;
    }
}
