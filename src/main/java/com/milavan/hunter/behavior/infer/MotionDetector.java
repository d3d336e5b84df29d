package com.milavan.hunter.behavior.infer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.milavan.hunter.behavior.bean.MotionState;
import com.milavan.hunter.behavior.bean.OnDetectedListener;

/**
 * Step detection from the accelerometer: each peak of the acceleration magnitude that rises far
 * enough above the last valley counts a step, and the height of the peak tells walking, hurrying and
 * running apart.
 */
public class MotionDetector implements SensorEventListener {
    private static final float STEP_THRESHOLD = 1.3f;
    private static final float HURRY_THRESHOLD = 4f;
    private static final float RUN_THRESHOLD = 8f;
    private static final long MIN_STEP_INTERVAL = 200;

    private OnDetectedListener listener;
    private float lastValue;
    private float valley = Float.MAX_VALUE;
    private boolean rising;
    private long lastStepTime;

    public void registerListener(OnDetectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        onValue((float) Math.sqrt(x * x + y * y + z * z), System.currentTimeMillis());
    }

    void onValue(float value, long now) {
        if (value >= lastValue) {
            rising = true;
        } else {
            if (rising) {
                peak(lastValue, now);
            }
            rising = false;
            valley = Math.min(valley, value);
        }
        lastValue = value;
    }

    private void peak(float peak, long now) {
        float amplitude = peak - valley;
        valley = Float.MAX_VALUE;
        if (amplitude < STEP_THRESHOLD || now - lastStepTime < MIN_STEP_INTERVAL || listener == null) {
            return;
        }
        lastStepTime = now;
        listener.countStep();
        listener.motionState(amplitude >= RUN_THRESHOLD ? MotionState.RUN
                : amplitude >= HURRY_THRESHOLD ? MotionState.HURRY : MotionState.WALK);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
