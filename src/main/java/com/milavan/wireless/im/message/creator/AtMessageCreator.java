/*
 * Builds an @-mention message: the text, the list of mentioned user ids and an at-all flag go into
 * an AtMessageContent, which the base class turns into a Message of type AT.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.MessageType;

import java.util.List;

public class AtMessageCreator extends BaseMessageCreator {

    private final String text;
    private final List<Long> userIds;
    private final boolean isAtAll;

    public AtMessageCreator(Contact receiver, long sessionId, String text, List<Long> userIds, boolean isAtAll) {
        super(receiver, sessionId);
        this.text = text;
        // The list reference is kept, not copied, and is only handed over when get() calls
        // setupMessageContent.
        this.userIds = userIds;
        this.isAtAll = isAtAll;
    }

    @Override
    protected MessageContent setupMessageContent() {
        AtMessageContent atMessageContent = new AtMessageContent();
        atMessageContent.setText(text);
        atMessageContent.setAtUserIdList(userIds);
        atMessageContent.setIsAtAll(isAtAll);
        return atMessageContent;
    }

    @Override
    protected MessageType getMessageType() {
        return MessageType.AT;
    }
}
