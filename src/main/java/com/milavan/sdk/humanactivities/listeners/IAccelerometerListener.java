/*
 * Callback receiving accelerometer readings as a float array per change.
 */
package com.milavan.sdk.humanactivities.listeners;

public interface IAccelerometerListener {

    void onAccelerometerChanged(float[] values);
}
