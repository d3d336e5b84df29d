package com.milavan.wireless.im.message.send;

import com.milavan.wireless.im.message.Message;

/**
 * Sends messages and reports to the listener.
 */
public interface MessageSender {

    void send(Message message, MessageSendListener listener);

    /**
     * Stops reporting to the listener given with the last send.
     */
    void unregisterListener();
}
