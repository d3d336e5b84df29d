/*
 * Callback that receives the message each time an observable notifies it.
 */
package com.milavan.octopussdk.observer;

public interface Observer<IMessage> {
    void update(IMessage message);
}
