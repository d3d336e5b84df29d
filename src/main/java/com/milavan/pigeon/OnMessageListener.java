/*
 * Receives each message posted to a channel, called on that channel's background thread.
 */
package com.milavan.pigeon;

public interface OnMessageListener {
    void onMessage(Message message);
}
