package com.milavan.wireless.im.conversation;

/**
 * Told the total unread count of all conversations after they changed.
 */
public interface UnreadCountChangeListener {

    /**
     * @param isFromRecentContacts whether the count covers only the recent-contacts list.
     */
    void onChange(boolean isFromRecentContacts, int totalUnreadCount);
}
