/*
 * Base for the sensor managers: it fetches the system sensor service, lets the subclass pick its
 * sensor, and guards start and stop with a running flag so the subclass's register and unregister
 * steps run only on a real change of state.
 */
package com.milavan.wireless.sensor.managers;

import android.content.Context;
import android.hardware.SensorManager;

/**
 * 传感器管理器.
 */
public abstract class ISensorManager {
    protected Context mContext;
    protected SensorManager mSensorManager;
    protected int samplingPeriodUs = SensorManager.SENSOR_DELAY_UI;

    // 是否正在运行
    private boolean isStart;

    protected ISensorManager(Context context) {
        mContext = context;
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        // init() runs here, before subclass constructors and field initializers, so a subclass can
        // rely only on mSensorManager inside it.
        init();
    }

    /**
     * 传感器类初始化.
     */
    public abstract void init();

    /**
     * 设置采样率.
     *
     * @param samplingPeriodUs sensor sampling rate: how often do you want to receive
     *                         the Sensor Events. values in microseconds
     *                         SensorManager.SENSOR_DELAY_UI : 0.06s
     */
    public void setSamplingPeriodUs(int samplingPeriodUs) {
        // Read only when doStart registers, so a new value takes effect at the next start after a
        // stop.
        this.samplingPeriodUs = samplingPeriodUs;
    }

    /**
     * 启动传感器.
     */
    public void start() {
        if (!isStart) {
            doStart();
            isStart = true;
        }
    }

    public void stop() {
        if (isStart) {
            doStop();
            isStart = false;
        }
    }

    public boolean isStart() {
        return isStart;
    }

    protected abstract void doStart();

    protected abstract void doStop();

}
