/*
 * Fans start and stop requests out to the per-type sensor managers and holds the shared listener
 * list that those managers read on every sensor event. Each manager looks up the instance from
 * getInstance and dispatches only to the listeners here that implement its own listener interface,
 * so a listener needs registering once however many sensor types run. Starting or stopping a type
 * goes to that manager's singleton, whose running flag makes a repeated start or stop do nothing.
 */
package com.milavan.wireless.sensor;

import android.content.Context;
import android.hardware.Sensor;

import com.milavan.wireless.sensor.listeners.ISensorListener;
import com.milavan.wireless.sensor.managers.AcceManager;
import com.milavan.wireless.sensor.managers.BarometerManager;
import com.milavan.wireless.sensor.managers.GravityManager;
import com.milavan.wireless.sensor.managers.OrientationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 传感器管理上下文.
 */
public class SensorContext {
    private Context context;
    private static SensorContext INSTANCE;
    private List<ISensorListener> listeners;
    /**
     * Only these four types are handled; any other value passed to start(int[]) or stop(int[])
     * falls through the if-chains and is skipped.
     */
    private int SENSOR_TYPES[] = new int[]{
            Sensor.TYPE_LINEAR_ACCELERATION,
            Sensor.TYPE_PRESSURE,
            Sensor.TYPE_GRAVITY,
            Sensor.TYPE_ORIENTATION
    };

    public SensorContext(Context context) {
        this.context = context;
        this.listeners = new ArrayList<ISensorListener>();
    }

    /**
     * The first call fixes the context; later calls return that instance and ignore their
     * argument, so the managers, which call this with their own context, all reach the same
     * listener list.
     */
    public static SensorContext getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SensorContext(context);
        }
        return INSTANCE;
    }

    /**
     * 开始传感器监听.
     */
    public void start() {
        start(SENSOR_TYPES);
    }

    /**
     * 停止传感器监听.
     */
    public void stop() {
        stop(SENSOR_TYPES);
    }

    /**
     * 开始传感器监听.
     *
     * @param sensorTypes 传感器类型
     */
    public void start(int[] sensorTypes) {
        for (int type : sensorTypes) {
            if (type == Sensor.TYPE_LINEAR_ACCELERATION) {
                AcceManager.getInstance(context).start();
            } else if (type == Sensor.TYPE_PRESSURE) {
                BarometerManager.getInstance(context).start();
            } else if (type == Sensor.TYPE_GRAVITY) {
                GravityManager.getInstance(context).start();
            } else if (type == Sensor.TYPE_ORIENTATION) {
                OrientationManager.getInstance(context).start();
            }
        }
    }

    /**
     * 停止传感器监听.
     *
     * @param sensorTypes 传感器类型
     */
    public void stop(int[] sensorTypes) {
        for (int type : sensorTypes) {
            if (type == Sensor.TYPE_LINEAR_ACCELERATION) {
                AcceManager.getInstance(context).stop();
            } else if (type == Sensor.TYPE_PRESSURE) {
                BarometerManager.getInstance(context).stop();
            } else if (type == Sensor.TYPE_GRAVITY) {
                GravityManager.getInstance(context).stop();
            } else if (type == Sensor.TYPE_ORIENTATION) {
                OrientationManager.getInstance(context).stop();
            }
        }
    }

    /**
     * 获取监听对象列表.
     */
    public List<ISensorListener> getListeners() {
        return listeners;
    }

    public void registerListener(ISensorListener listener) {
        // The contains check keeps each listener in the list at most once, so it receives each
        // event only once per manager.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(ISensorListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
