/*
 * Converts pressure-sensor readings to pascals and hands them, together with a height that
 * PressureUtils computes from them, to registered barometer listeners. Like the other managers it
 * is a singleton that finds its sensor at construction and is registered with the system sensor
 * service only between start and stop.
 */
package com.milavan.wireless.sensor.managers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.milavan.wireless.sensor.SensorContext;
import com.milavan.wireless.sensor.listeners.IBarometerListener;
import com.milavan.wireless.sensor.listeners.ISensorListener;
import com.milavan.wireless.sensor.utils.PressureUtils;

import java.util.List;

/**
 * 气压传感器.
 */
public class BarometerManager extends ISensorManager implements SensorEventListener {
    private static BarometerManager INSTANCE;
    /**
     * Assigned by init() during the base constructor, so it must keep no initializer; null if the
     * device lacks a pressure sensor.
     */
    private Sensor mBarometerSensor;

    private BarometerManager(Context context) {
        super(context);
    }

    public static BarometerManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new BarometerManager(context);
        }
        return INSTANCE;
    }

    @Override
    public void init() {
        mBarometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
    }

    @Override
    protected void doStart() {
        if (mSensorManager != null && mBarometerSensor != null) {
            mSensorManager.registerListener(this, mBarometerSensor, samplingPeriodUs);
        }
    }

    @Override
    protected void doStop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        List<ISensorListener> listeners = SensorContext.getInstance(mContext).getListeners();
        if (listeners != null) {
            // 单位转换，HPa转Pa
            double pressure = event.values[0] * 100;
            // For example 1013.25 becomes 101325.0; the conversion and the height call run once
            // per event, even when no barometer listener is registered.
            double height = PressureUtils.pressureToHeight(pressure);
            for (ISensorListener listener : listeners) {
                if (listener instanceof IBarometerListener) {
                    ((IBarometerListener) listener).onBarometerChanged(pressure, height);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
