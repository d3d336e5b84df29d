package com.milavan.wireless.sensor.listeners;

/**
 * 传感器监听.
 */
public interface ISensorListener {
}
