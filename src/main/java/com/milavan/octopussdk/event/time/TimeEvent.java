/*
 * Event that builds a message according to the EventTime value given at construction.
 */
package com.milavan.octopussdk.event.time;

import com.milavan.octopussdk.event.AbsEvent;
import com.milavan.octopussdk.observer.IMessage;

public class TimeEvent extends AbsEvent {

    public enum EventTime {
        TICK
    }

    private EventTime mEventTime;

    public TimeEvent(EventTime eventTime) {
        mEventTime = eventTime;
    }

    @Override
    public IMessage getMessage() {
        // Both branches return a fresh TimeMessage, so every EventTime value yields the same kind
        // of message.
        switch (mEventTime) {
            case TICK:
                return new TimeMessage();
            default:
                return new TimeMessage();
        }
    }
}
