package com.milavan.wireless.im.message.receiver;

import com.milavan.wireless.im.message.Message;

import java.util.List;

/**
 * Told about a session's newly pushed and updated messages.
 */
public interface MessageReceiveListener {

    void onNewMessage(List<Message> messages);

    void onUpdateMessage(List<Message> messages);
}
