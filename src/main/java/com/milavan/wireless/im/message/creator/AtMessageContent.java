package com.milavan.wireless.im.message.creator;

import java.util.List;

/**
 * Text that mentions some members of the session, or all of them.
 */
public class AtMessageContent extends TextMessageContent {

    private List<Long> atUserIdList;
    private boolean isAtAll;

    public List<Long> getAtUserIdList() {
        return atUserIdList;
    }

    public void setAtUserIdList(List<Long> atUserIdList) {
        this.atUserIdList = atUserIdList;
    }

    public boolean getIsAtAll() {
        return isAtAll;
    }

    public void setIsAtAll(boolean isAtAll) {
        this.isAtAll = isAtAll;
    }
}
