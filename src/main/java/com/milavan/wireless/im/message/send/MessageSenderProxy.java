/*
 * Routes each message to a sender chosen by the text of its message type, falling back to the
 * default sender when no type-specific one is registered. Registration and lookup both key on
 * MessageType.getText.
 */
package com.milavan.wireless.im.message.send;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Queryable;

import java.util.HashMap;
import java.util.Map;

public class MessageSenderProxy implements MessageSender {

    /**
     * Keyed by type text; a second put for the same type replaces the earlier sender.
     */
    private Map<String, MessageSender> senderMap = new HashMap<>();

    private MessageSender defaultSender;

    public MessageSenderProxy(MessageSender defaultSender) {
        this.defaultSender = defaultSender;
    }

    public void put(MessageType messageType,MessageSender messageSender){
        senderMap.put(messageType.getText(),messageSender);
    }

    @Override
    public void send(Message message, MessageSendListener listener) {
        String msgKey = message.getMsgType().getText();
        MessageSender sender = senderMap.get(msgKey);
        if (sender != null){
            sender.send(message, listener);
        }else if (defaultSender != null){
            defaultSender.send(message,listener);
        }
    }

    @Override
    public void unregisterListener() {
        // Only registered senders are told to drop their listeners; the default sender is not
        // among the map values.
        Queryable.each(this.senderMap.values(), new Action<MessageSender>() {
            @Override
            public void done(MessageSender item) {
                item.unregisterListener();
            }
        });
    }
}
