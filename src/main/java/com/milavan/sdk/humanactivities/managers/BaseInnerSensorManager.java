package com.milavan.sdk.humanactivities.managers;

import android.content.Context;
import android.hardware.SensorManager;

/**
 * 内置传感器抽象类
 */
public abstract class BaseInnerSensorManager extends BaseSensorManager {

    protected SensorManager mSensorManager;
    /**
     * this values must in [0, 1, 2, 3];
     *
     * @see SensorManager#SENSOR_DELAY_NORMAL
     * @see SensorManager#SENSOR_DELAY_GAME
     * @see SensorManager#SENSOR_DELAY_UI
     * @see SensorManager#SENSOR_DELAY_FASTEST
     */
    protected int samplingPeriodUs = SensorManager.SENSOR_DELAY_UI;

    protected BaseInnerSensorManager(Context context) {
        super(context);
        // init() is overridden by subclasses and runs here, after mContext is set but before the
        // subclass constructor body and its field initializers.
        init();
    }

    protected void init() {
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * set sensor sampling
     * default is {@link SensorManager#SENSOR_DELAY_UI}
     *
     * @param delay samplingPeriodUs
     * @see SensorManager#SENSOR_DELAY_NORMAL
     * @see SensorManager#SENSOR_DELAY_GAME
     * @see SensorManager#SENSOR_DELAY_UI
     * @see SensorManager#SENSOR_DELAY_FASTEST
     */
    public void setSampling(int delay) {
        // Read only in start(), so a change applies from the next start() call and not to a
        // registration already running.
        samplingPeriodUs = delay;
    }
}
