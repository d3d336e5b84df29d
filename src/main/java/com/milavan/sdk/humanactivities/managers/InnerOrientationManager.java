/*
 * Singleton that reports the phone's heading from the built-in orientation sensor, rounded to a
 * multiple of 5 degrees, to one listener. init gets the sensor service and the default orientation
 * sensor; start registers with the system when that sensor exists, and stop unregisters.
 */
package com.milavan.sdk.humanactivities.managers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.milavan.sdk.humanactivities.listeners.IOrientationListener;

/**
 * 内置方向传感器管理类。用于获取手机角度信息
 */
public class InnerOrientationManager extends BaseInnerSensorManager implements SensorEventListener {
    protected static InnerOrientationManager INSTANCE = null;

    public static InnerOrientationManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new InnerOrientationManager(context);
        }
        return INSTANCE;
    }

    /**
     * 手机角度传感器
     */
    private Sensor mOrientationSensor;
    /**
     * 角度传感器监听的监听者
     */
    private IOrientationListener mOrientationListener;

    private InnerOrientationManager(Context context) {
        super(context);
    }

    /**
     * 注册角度监听
     *
     * @param listener 角度监听者
     */
    public void registerListener(IOrientationListener listener) {
        mOrientationListener = listener;
    }

    /**
     * 取消注册角度监听
     */
    public void unregisterListener() {
        mOrientationListener = null;
    }

    @Override
    public void start() {
        if (mSensorManager == null || mOrientationSensor == null) {
            return;
        }
        mSensorManager.registerListener(this, mOrientationSensor, samplingPeriodUs);
    }

    @Override
    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void init() {
        super.init();
        mOrientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float degree = event.values[0];

        // 角度按5度取整
        int a = 5;
        // The value is negated, wrapped, negated back and wrapped again before rounding. For 93
        // this gives 267, then 93, and 93 / 5 = 18.6 rounds to 19, giving 95; a reading of 358
        // rounds up to 360 rather than 0.
        degree = Math.round(normalizeDegree(normalizeDegree(degree * -1) * -1) / (double) a) * a;

        if (mOrientationListener != null) {
            mOrientationListener.onOrientationChanged(degree);
        }
    }

    private float normalizeDegree(float degree) {
        // Adding 720 keeps the remainder non-negative for inputs down to -720; for -93 it gives
        // 627 % 360 = 267.
        return (degree + 720) % 360;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
