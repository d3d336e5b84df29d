/*
 * Event whose getMessage always returns null, so it carries no message.
 */
package com.milavan.octopussdk.event.order;

import com.milavan.octopussdk.event.AbsEvent;
import com.milavan.octopussdk.observer.IMessage;

public class OrderEvent  extends AbsEvent {

    @Override
    public IMessage getMessage() {
        return null;
    }

}
