/*
 * Message that reads the system clock in milliseconds on each getCurrentTime call, not at
 * creation.
 */
package com.milavan.octopussdk.event.time;

import com.milavan.octopussdk.observer.IMessage;

public class TimeMessage implements IMessage {

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
