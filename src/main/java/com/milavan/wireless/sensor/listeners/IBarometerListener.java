package com.milavan.wireless.sensor.listeners;

/**
 * 气压计.
 */
public interface IBarometerListener extends ISensorListener {
    /**
     * 气压计变化,单位:pa.
     */
    void onBarometerChanged(double pressure, double height);
}
