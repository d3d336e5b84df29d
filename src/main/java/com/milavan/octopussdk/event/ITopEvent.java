/*
 * Marker interface extending IEvent, adding no members of its own.
 */
package com.milavan.octopussdk.event;

import com.milavan.octopussdk.interfaces.IEvent;

public interface ITopEvent extends IEvent {

}
