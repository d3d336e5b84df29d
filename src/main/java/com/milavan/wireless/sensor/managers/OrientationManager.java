/*
 * Reports the azimuth from the orientation sensor to listeners. The singleton finds the default
 * orientation sensor when constructed, registers with the system sensor service on start and
 * unregisters on stop, and for each event passes the first value to every IOrientationListener
 * held by SensorContext.
 */
package com.milavan.wireless.sensor.managers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.milavan.wireless.sensor.SensorContext;
import com.milavan.wireless.sensor.listeners.IOrientationListener;
import com.milavan.wireless.sensor.listeners.ISensorListener;

import java.util.List;

/**
 * 方向传感器.
 */
public class OrientationManager extends ISensorManager implements SensorEventListener {
    private static OrientationManager INSTANCE;
    private IOrientationListener mOrientationListener;

    /**
     * Assigned by init() inside the base constructor; it has no initializer, which would otherwise
     * reset it afterwards. Null if the device has no orientation sensor.
     */
    private Sensor mOrientationSensor;

    private OrientationManager(Context context) {
        super(context);
    }

    public static OrientationManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new OrientationManager(context);
        }
        return INSTANCE;
    }

    @Override
    public void init() {
        mOrientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    @Override
    protected void doStart() {
        if (mSensorManager != null && mOrientationSensor != null) {
            mSensorManager.registerListener(this, mOrientationSensor, samplingPeriodUs);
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
            // For this sensor type the first value is the azimuth in degrees; the other values,
            // pitch and roll, are not passed on.
            float azimuth = event.values[0];

            for (ISensorListener listener : listeners) {
                if (listener instanceof IOrientationListener) {
                    ((IOrientationListener) listener).onOrientationChanged(azimuth);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
