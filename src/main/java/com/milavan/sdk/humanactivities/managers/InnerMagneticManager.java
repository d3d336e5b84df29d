/*
 * Singleton that forwards built-in magnetic field readings unchanged to one registered listener.
 * Construction runs init, which gets the sensor service and then the default magnetic field
 * sensor. start needs a listener before it registers with the system, onSensorChanged relays the
 * event values, and stop unregisters.
 */
package com.milavan.sdk.humanactivities.managers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.milavan.sdk.humanactivities.listeners.IMagneticListener;

/**
 * 内置磁场管理类
 */
public class InnerMagneticManager extends BaseInnerSensorManager implements SensorEventListener {
    protected static InnerMagneticManager INSTANCE = null;

    /**
     * Built lazily on the first call, and the context of that call is the one kept.
     */
    public static InnerMagneticManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new InnerMagneticManager(context);
        }
        return INSTANCE;
    }

    /**
     * 手机磁场传感器
     */
    private Sensor mMagneticSensor;
    /**
     * 磁场传感器监听的监听者
     */
    private IMagneticListener mMagneticListener;

    private InnerMagneticManager(Context context) {
        super(context);
    }

    /**
     * 注册磁场监听
     *
     * @param listener 磁场监听者
     */
    public void registerListener(IMagneticListener listener) {
        // A second registration overwrites the first, so only one listener is notified.
        mMagneticListener = listener;
    }

    /**
     * 取消注册磁场监听
     */
    public void unregisterListener() {
        mMagneticListener = null;
    }

    @Override
    public void start() {
        if (mSensorManager == null || mMagneticListener == null) {
            return;
        }
        mSensorManager.registerListener(this, mMagneticSensor, samplingPeriodUs);
    }

    @Override
    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void init() {
        super.init();
        mMagneticSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mMagneticListener != null) {
            // The values array is handed over as the event delivered it, with no conversion.
            mMagneticListener.onMagneticChanged(event.values);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
