/*
 * Reports gravity-sensor readings to listeners. The singleton finds the default gravity sensor at
 * construction, registers with the system sensor service when started, and on each event forwards
 * the x, y and z values to each IGravityListener registered in SensorContext; other listener types
 * in that shared list are skipped.
 */
package com.milavan.wireless.sensor.managers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.milavan.wireless.sensor.SensorContext;
import com.milavan.wireless.sensor.listeners.IGravityListener;
import com.milavan.wireless.sensor.listeners.ISensorListener;

import java.util.List;

/**
 * 重力传感器.
 */
public class GravityManager extends ISensorManager implements SensorEventListener {
    private static GravityManager INSTANCE;
    /**
     * Set by init() from the base constructor, so it has no initializer that would reset it; null
     * when the device has no gravity sensor, and then start registers nothing although isStart
     * still becomes true.
     */
    private Sensor mGravitySensor;

    private GravityManager(Context context) {
        super(context);
    }

    public static GravityManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new GravityManager(context);
        }
        return INSTANCE;
    }

    @Override
    public void init() {
        mGravitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
    }

    @Override
    protected void doStart() {
        if (mSensorManager != null && mGravitySensor != null) {
            mSensorManager.registerListener(this, mGravitySensor, samplingPeriodUs);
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
            for (ISensorListener listener : listeners) {
                if (listener instanceof IGravityListener) {
                    ((IGravityListener) listener).onGravityChanged(event.values[0], event.values[1], event.values[2]);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
