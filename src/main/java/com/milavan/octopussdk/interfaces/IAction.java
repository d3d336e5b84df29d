/*
 * Callback contract whose doAction receives one message of type T.
 */
package com.milavan.octopussdk.interfaces;

/**
 * 动作
 *
 */
public interface IAction<T> {

    void doAction(T message);

}
