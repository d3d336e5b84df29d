/*
 * Persistable form of a Conversation that adds the database row id, which ConversationDAO uses as
 * the key.
 */
package com.milavan.wireless.im.conversation.orm;

import com.milavan.wireless.im.conversation.Conversation;

public class ConversationDO extends Conversation {

    private Long id;

    /**
     * Copies the persisted fields of c into a new entity. id stays null, so an insert lets SQLite
     * assign a row id, which ConversationDAO then writes back.
     */
    static ConversationDO create(Conversation c) {
        ConversationDO cdo = new ConversationDO();
        cdo.setConversationId(c.getConversationId());
        cdo.setGmtCreate(c.getGmtCreate());
        cdo.setExtra(c.getExtra());
        cdo.setGmtModified(c.getGmtModified());
        cdo.setIsTop(c.isTop());
        cdo.setLink(c.getLink());
        cdo.setSessionIcon(c.getSessionIcon());
        cdo.setTitle(c.getTitle());
        cdo.setConversationType(c.getConversationType());
        cdo.setSummary(c.getSummary());
        cdo.setUnReadCount(c.getUnReadCount());
        cdo.setShowTime(c.getShowTime());

        return cdo;
    }

    public ConversationDO() {

    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
