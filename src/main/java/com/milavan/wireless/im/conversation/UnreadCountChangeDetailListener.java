package com.milavan.wireless.im.conversation;

import java.util.List;

/**
 * Told the unread count of every conversation after they changed.
 */
public interface UnreadCountChangeDetailListener {

    void onChange(List<UnreadCountConversation> data);
}
