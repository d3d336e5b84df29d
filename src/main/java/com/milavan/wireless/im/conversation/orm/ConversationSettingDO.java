/*
 * Persistable form of a ConversationSetting that adds the row id used as the
 * ConversationSettingDAO key.
 */
package com.milavan.wireless.im.conversation.orm;

import com.milavan.wireless.im.conversation.ConversationSetting;

public class ConversationSettingDO extends ConversationSetting {
    private Long id;

    /**
     * Copies the seven setting fields; id stays null, so inserting the result gets a new row id.
     */
    static ConversationSettingDO create(ConversationSetting cs) {
        ConversationSettingDO csdo = new ConversationSettingDO();
        csdo.setConversationId(cs.getConversationId());
        csdo.setDisplayName(cs.getDisplayName());
        csdo.setIsMute(cs.isMute());
        csdo.setRole(cs.getRole());
        csdo.setUserId(cs.getUserId());
        csdo.setUserName(cs.getUserName());
        csdo.setExtra(cs.getExtra());
        return csdo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
