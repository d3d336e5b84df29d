/*
 * Abstract base for events; each subclass must supply the IMessage it carries.
 */
package com.milavan.octopussdk.event;

import com.milavan.octopussdk.interfaces.IEvent;
import com.milavan.octopussdk.observer.IMessage;

/**
 * <pre>
 * 事件基类
 * </pre>
 */

public abstract class AbsEvent implements IEvent {

    public abstract IMessage getMessage();

}
