/*
 * Empty marker interface for message types; it declares no methods.
 */
package com.milavan.octopussdk.observer;

public interface IMessage {
}
