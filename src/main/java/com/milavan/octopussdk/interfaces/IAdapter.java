/*
 * Contract for adapters; LogicEventManager calls init right after building one.
 */
package com.milavan.octopussdk.interfaces;

/**
 * 观察者生产消息,消息变更的观察者
 */
public interface IAdapter {

    void init();

}
