/*
 * Singleton that forwards built-in gyroscope readings unchanged to one registered listener. The
 * constructor's init call gets the sensor service and the default gyroscope. start registers with
 * the system only when a listener is set, onSensorChanged passes the event values through, and
 * stop unregisters.
 */
package com.milavan.sdk.humanactivities.managers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.milavan.sdk.humanactivities.listeners.IGyroscopeListener;

/**
 * 内置陀螺仪管理类
 */
public class InnerGyroscopeManager extends BaseInnerSensorManager implements SensorEventListener {
    protected static InnerGyroscopeManager INSTANCE = null;

    /**
     * The first context passed is kept for the life of the instance; later arguments are ignored.
     */
    public static InnerGyroscopeManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new InnerGyroscopeManager(context);
        }
        return INSTANCE;
    }

    /**
     * 手机陀螺仪传感器
     */
    private Sensor mGyroscopeSensor;
    /**
     * 陀螺仪监听的监听者
     */
    private IGyroscopeListener mGyroscopeListener;

    private InnerGyroscopeManager(Context context) {
        super(context);
    }

    /**
     * 注册陀螺仪监听
     *
     * @param listener 陀螺仪监听者
     */
    public void registerListener(IGyroscopeListener listener) {
        mGyroscopeListener = listener;
    }

    /**
     * 取消注册陀螺仪监听
     */
    public void unregisterListener() {
        // Clearing the listener does not unregister from the system; events keep arriving and are
        // dropped until stop is called.
        mGyroscopeListener = null;
    }

    @Override
    public void start() {
        if (mSensorManager == null || mGyroscopeListener == null) {
            return;
        }
        mSensorManager.registerListener(this, mGyroscopeSensor, samplingPeriodUs);
    }

    @Override
    public void stop() {
        // This removes the object from every sensor it was registered for.
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void init() {
        super.init();
        mGyroscopeSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mGyroscopeListener != null) {
            mGyroscopeListener.onGyroscopeChanged(event.values);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
