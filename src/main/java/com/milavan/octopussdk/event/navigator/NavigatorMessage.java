/*
 * Wraps a single navigator key string as a message for observers.
 */
package com.milavan.octopussdk.event.navigator;

import com.milavan.octopussdk.observer.IMessage;

public class NavigatorMessage implements IMessage {

    public String key;

    public NavigatorMessage(String key) {
        this.key = key;
    }
}
