/*
 * Event whose getMessage builds a fresh, empty TopMessage on every call.
 */
package com.milavan.octopussdk.event.top;

import com.milavan.octopussdk.event.AbsEvent;
import com.milavan.octopussdk.observer.IMessage;

/**
 * 网络请求事件
 */
public class TopEvent extends AbsEvent {


    @Override
    public IMessage getMessage() {
        return new TopMessage();
    }
}
