package com.milavan.wireless.sensor.listeners;

/**
 * 加速度.
 */
public interface IAcceListener extends ISensorListener {
    /**
     * 加速度变化.
     *
     * @param x X轴方向
     * @param y Y轴方向
     * @param z Z轴方向
     */
    void onAcceChanged(float x, float y, float z);
}
