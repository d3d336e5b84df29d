/*
 * Singleton that forwards built-in accelerometer readings to one registered listener. getInstance
 * builds the instance on the first call, and the inherited constructor runs init, which gets the
 * system sensor service and then the default accelerometer. start registers with the system only
 * once a listener is set, each onSensorChanged passes the raw event values on, and stop
 * unregisters.
 */
package com.milavan.sdk.humanactivities.managers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.milavan.sdk.humanactivities.listeners.IAccelerometerListener;

/**
 * 内置加速度传感器管理类
 */
public class InnerAccelerometerManager extends BaseInnerSensorManager implements SensorEventListener {
    protected static InnerAccelerometerManager INSTANCE = null;

    /**
     * Only the first call's context is kept; later calls return the same instance whatever context
     * they pass.
     */
    public static InnerAccelerometerManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new InnerAccelerometerManager(context);
        }
        return INSTANCE;
    }

    /**
     * 手机加速度传感器
     */
    private Sensor mAccelerometerSensor;
    /**
     * 加速度传感器监听的监听者
     */
    private IAccelerometerListener mAccelerometerListener;

    private InnerAccelerometerManager(Context context) {
        super(context);
    }

    /**
     * 注册加速度监听
     *
     * @param listener 加速度监听者
     */
    public void registerListener(IAccelerometerListener listener) {
        // There is a single slot, so registering again replaces the previous listener.
        mAccelerometerListener = listener;
    }

    /**
     * 取消注册加速度监听
     */
    public void unregisterListener() {
        mAccelerometerListener = null;
    }

    @Override
    public void start() {
        if (mSensorManager == null || mAccelerometerListener == null) {
            return;
        }
        // The sampling value is set by setSampling and read here, so a change takes effect at the
        // next start.
        mSensorManager.registerListener(this, mAccelerometerSensor, samplingPeriodUs);
    }

    @Override
    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void init() {
        super.init();
        mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mAccelerometerListener != null) {
            mAccelerometerListener.onAccelerometerChanged(event.values);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
