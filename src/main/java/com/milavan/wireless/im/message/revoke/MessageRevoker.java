package com.milavan.wireless.im.message.revoke;

import com.milavan.wireless.im.message.Message;

/**
 * Revokes a message the user sent.
 */
public interface MessageRevoker {

    void revoke(Message message, MessageRevokeListener listener);
}
