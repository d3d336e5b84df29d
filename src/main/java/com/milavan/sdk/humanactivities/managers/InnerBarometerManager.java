/*
 * Singleton that turns built-in pressure readings into a pressure in kPa and an estimated relative
 * height for one listener. init gets the default pressure sensor after the base class gets the
 * sensor service; start registers with the system, and stop unregisters.
 */
package com.milavan.sdk.humanactivities.managers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.milavan.sdk.humanactivities.listeners.IBarometerListener;

/**
 * 气压传感器管理类
 */
public class InnerBarometerManager extends BaseInnerSensorManager implements SensorEventListener {
    protected static InnerBarometerManager INSTANCE = null;

    public static InnerBarometerManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new InnerBarometerManager(context);
        }
        return INSTANCE;
    }

    /**
     * 手机气压传感器
     */
    private Sensor mBarometerSensor;
    /**
     * 气压传感器监听的监听者
     */
    private IBarometerListener mBarometerListener;

    private InnerBarometerManager(Context context) {
        super(context);
    }

    /**
     * 注册气压监听
     *
     * @param listener 气压监听者
     */
    public void registerListener(IBarometerListener listener) {
        mBarometerListener = listener;
    }

    /**
     * 取消注册气压监听
     */
    public void unregisterListener() {
        mBarometerListener = null;
    }

    /**
     * 初始化
     */
    @Override
    protected void init() {
        super.init();
        mBarometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
    }

    @Override
    public void start() {
        // This checks the sensor, not the listener, so start can register with no listener set;
        // events are then dropped at the listener check in onSensorChanged.
        if (mSensorManager == null || mBarometerSensor == null) {
            return;
        }
        mSensorManager.registerListener(this, mBarometerSensor, samplingPeriodUs);
    }

    @Override
    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    /**
     * 计算气压(kPa)和相对高度
     * 以101kPa作为参考气压，温度取293.15K，按气压随高度指数变化的关系估算高度
     *
     * @param event 传感器事件
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mBarometerListener == null) {
            return;
        }
        double pressure = event.values[0];
        // The reading is in hPa, and dividing by 10 gives kPa, so 1013.25 becomes 101.325.
        pressure = pressure / 10.0;

        double p = 101.0 / pressure;
        // 293.15 * 10000 / 65 equals 45100, so h = (p^0.19022256 - 1) * 45100. At 101 kPa, p is 1
        // and h is 0; at 100 kPa, p is 1.01 and h is about 85.4.
        double h = (Math.pow(p, 0.19022256039566293) - 1.0) * 293.15 * 10000.0 / 65.0;
        mBarometerListener.onBarometerChanged(pressure, h);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
