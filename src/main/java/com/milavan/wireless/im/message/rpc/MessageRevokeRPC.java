package com.milavan.wireless.im.message.rpc;

import com.milavan.wireless.im.message.Message;

/**
 * Asks the IM server to revoke a sent message; supplied by the host's RPC module.
 */
public interface MessageRevokeRPC {

    void revoke(Message message, RevokeRPCListener listener);

    interface RevokeRPCListener {

        /**
         * Whether the server revoked it, and the message it answered for.
         */
        void onSuccess(boolean result, Message message);

        void onError(String errCode, String errInfo);
    }
}
