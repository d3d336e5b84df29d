package com.milavan.wireless.sensor.listeners;

/**
 * 方向传感器.
 */
public interface IOrientationListener extends ISensorListener {
    /**
     * 方向传感器变化，返回绕Z轴旋转角度,顺时针为正，取值为[0-360]
     */
    void onOrientationChanged(float azimuth);
}
