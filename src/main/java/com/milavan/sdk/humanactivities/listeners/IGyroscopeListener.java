/*
 * Callback receiving gyroscope readings as a float array per change.
 */
package com.milavan.sdk.humanactivities.listeners;

public interface IGyroscopeListener {

    void onGyroscopeChanged(float[] values);
}
