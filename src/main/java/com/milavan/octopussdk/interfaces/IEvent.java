package com.milavan.octopussdk.interfaces;

/**
 * 事件,可以是网络请求,可以是定时器,可以是广播,sp等
 */
public interface IEvent {

}
