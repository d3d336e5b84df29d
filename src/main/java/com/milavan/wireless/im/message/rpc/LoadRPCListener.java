package com.milavan.wireless.im.message.rpc;

import com.milavan.wireless.im.message.Message;

import java.util.List;

/**
 * Result of loading history from the server.
 */
public interface LoadRPCListener {

    void onSuccess(List<Message> messages);

    void onError(String code, String msg);
}
