/*
 * Delivers linear-acceleration readings to registered listeners. The singleton looks up the
 * default sensor when constructed, registers itself with the system sensor service on start at the
 * current sampling period, and on each event passes the three axis values to every listener in
 * SensorContext that implements IAcceListener.
 */
package com.milavan.wireless.sensor.managers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.milavan.wireless.sensor.SensorContext;
import com.milavan.wireless.sensor.listeners.IAcceListener;
import com.milavan.wireless.sensor.listeners.ISensorListener;

import java.util.List;

/**
 * 加速度传感器.
 */
public class AcceManager extends ISensorManager implements SensorEventListener {
    private static AcceManager INSTANCE;
    /**
     * Set by init() from the base constructor; an initializer here would run afterwards and reset
     * it to null. It is null when the device has no such sensor, and then doStart registers
     * nothing.
     */
    private Sensor mAcceSensor;

    private AcceManager(Context context) {
        super(context);
    }

    public static AcceManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new AcceManager(context);
        }
        return INSTANCE;
    }

    @Override
    public void init() {
        mAcceSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
    }

    @Override
    protected void doStart() {
        if (mSensorManager != null && mAcceSensor != null) {
            mSensorManager.registerListener(this, mAcceSensor, samplingPeriodUs);
        }
    }

    @Override
    protected void doStop() {
        if (mSensorManager != null) {
            // Unregisters this object from every sensor it is listening to.
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        List<ISensorListener> listeners = SensorContext.getInstance(mContext).getListeners();
        if (listeners != null) {
            for (ISensorListener listener : listeners) {
                if (listener instanceof IAcceListener) {
                    ((IAcceListener) listener).onAcceChanged(event.values[0], event.values[1], event.values[2]);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
