package com.milavan.wireless.im.ui;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.send.MessageSendListener;

/**
 * Sends a failed message again.
 */
public interface MessageReSendProxy {

    void reSendMessage(Message message, MessageSendListener sendListener);
}
