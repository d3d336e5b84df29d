package com.alibaba.security.biometrics.face.auth.model;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

/**
 * 抖动检测：相邻两次加速度读数的变化超过阈值即视为抖动
 */
public class ShakeOperator {

    /* 加速度变化阈值（m/s²） */
    private static final float SHAKE_THRESHOLD = 3.0f;
    private float[] last;
    private boolean shaking;

    public ShakeOperator(Context context) {
    }

    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER
                || event.values == null || event.values.length < 3) {
            return;
        }
        float[] now = new float[]{event.values[0], event.values[1], event.values[2]};
        if (last != null) {
            float dx = now[0] - last[0];
            float dy = now[1] - last[1];
            float dz = now[2] - last[2];
            shaking = Math.sqrt(dx * dx + dy * dy + dz * dz) > SHAKE_THRESHOLD;
        }
        last = now;
    }

    public boolean isShaking() {
        return shaking;
    }
}
