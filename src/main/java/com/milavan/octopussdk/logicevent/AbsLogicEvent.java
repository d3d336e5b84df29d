package com.milavan.octopussdk.logicevent;

import com.milavan.octopussdk.interfaces.IEvent;

/**
 * 逻辑事件
 */
public abstract class AbsLogicEvent implements IEvent {

}
