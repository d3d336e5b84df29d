package com.milavan.wireless.sensor.listeners;

/**
 * 重力传感器.
 */
public interface IGravityListener extends ISensorListener {
    /**
     * 重力变化.
     *
     * @param x X轴方向
     * @param y Y轴方向
     * @param z z轴方向
     */
    void onGravityChanged(float x, float y, float z);
}
