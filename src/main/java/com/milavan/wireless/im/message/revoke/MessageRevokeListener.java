package com.milavan.wireless.im.message.revoke;

import com.milavan.wireless.im.message.Message;

/**
 * Result of revoking a message.
 */
public interface MessageRevokeListener {

    void onRevoke(boolean isRevoked, Message message);
}
