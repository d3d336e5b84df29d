/*
 * Registry mapping each session id to at most one receive listener. It is backed by a
 * ConcurrentHashMap, so registration and lookup may run on different threads. Adding a listener
 * for a session that already has one replaces it.
 */
package com.milavan.wireless.im.message.receiver;

import java.util.concurrent.ConcurrentHashMap;

public class MessageReceiveListenerAdapter {

    private ConcurrentHashMap<Long, MessageReceiveListener> receiveListenerMap;

    public MessageReceiveListenerAdapter() {
        receiveListenerMap = new ConcurrentHashMap<Long, MessageReceiveListener>();
    }

    public void addMessageReceiveListener(long sessionId, MessageReceiveListener receiveListener) {
        receiveListenerMap.put(sessionId, receiveListener);
    }

    public void removeMessageReceiveListener(long sessionId) {
        receiveListenerMap.remove(sessionId);
    }

    /**
     * Returns null when nothing is registered for the session.
     */
    public MessageReceiveListener getMessageReceiveListener(long sessionId) {
        return receiveListenerMap.get(sessionId);
    }

    public void clear() {
        receiveListenerMap.clear();
    }
}
