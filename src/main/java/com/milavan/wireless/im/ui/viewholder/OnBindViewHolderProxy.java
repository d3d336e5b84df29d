/*
 * Sends bind events to registered listeners in a chain, so each listener gets the message the
 * previous one returned.
 */
package com.milavan.wireless.im.ui.viewholder;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.support.ProxyListener;

import java.util.concurrent.CopyOnWriteArrayList;

class OnBindViewHolderProxy implements OnBindViewHolderListener, ProxyListener<OnBindViewHolderListener> {

    private CopyOnWriteArrayList<OnBindViewHolderListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addListener(OnBindViewHolderListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(OnBindViewHolderListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void clear() {
        listeners.clear();
    }

    @Override
    public Message beforeBind(MessageViewHolder viewHolder, Message message) {
        Message newMessage = message;

        // With no listeners the input comes back unchanged, and a listener returning null passes
        // null to the next. CopyOnWriteArrayList iterates over a snapshot, so adding or removing
        // listeners during dispatch does not disturb the loop.
        for (OnBindViewHolderListener listener : listeners) {
            newMessage = listener.beforeBind(viewHolder, newMessage);
        }

        return newMessage;
    }

    @Override
    public Message afterBind(MessageViewHolder viewHolder, Message message) {
        Message newMessage = message;

        for (OnBindViewHolderListener listener : listeners) {
            newMessage = listener.afterBind(viewHolder, newMessage);
        }

        return newMessage;
    }
}
