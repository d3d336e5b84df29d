/*
 * Revokes a sent message through the RPC and removes it from the local store only when the server
 * reports success. The listener, which may be null, is told the outcome.
 */
package com.milavan.wireless.im.message.revoke;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.orm.MessageStore;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;

public class MessageRevokerImpl implements MessageRevoker {

    private MessageRevokeRPC revokeRPC;
    private MessageStore messageStore;


    public MessageRevokerImpl(MessageStore messageStore, MessageRevokeRPC revokeRPC) {
        this.messageStore = messageStore;
        this.revokeRPC = revokeRPC;
    }

    @Override
    public void revoke(final Message message, final MessageRevokeListener listener) {
        // A message id of 0 or a missing RPC fails at once with false, and no call is made; the
        // message itself must be non-null.
        if (message.getMsgId() == 0 || revokeRPC == null) {
            if (listener != null) {
                listener.onRevoke(false, message);
            }
            return;
        }
        revokeRPC.revoke(message, new MessageRevokeRPC.RevokeRPCListener() {
            @Override
            public void onSuccess(boolean result, Message callResultMessage) {
                if (result) {
                    // Deletes the message returned by the RPC, not the argument passed to revoke.
                    messageStore.delete(callResultMessage);
                }
                if (listener != null) {
                    listener.onRevoke(result, callResultMessage);
                }
            }

            @Override
            public void onError(String errCode, String errInfo) {
                if (listener != null) {
                    // On error, the original message is reported with false and the store is left
                    // untouched.
                    listener.onRevoke(false, message);
                }
            }
        });
    }


}
