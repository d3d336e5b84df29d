package com.milavan.wireless.im.message.rpc;

/**
 * Deletes messages on the IM server; the RPC modules hand out none so far.
 */
public interface MessageDeleteRPC {
}
