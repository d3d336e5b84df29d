package com.milavan.wireless.im.ui.conversation;

import com.milavan.wireless.im.conversation.Conversation;

public interface IConversationListener {

    /**
     * Click on an item
     *
     * @param conversation the convesation of the item
     */
    void onItemClick(Conversation conversation);

    /**
     * This method will be called when the user delete a item from list
     *
     * @param conversation the removed conversation
     */
    void onItemRemoved(Conversation conversation);
}
