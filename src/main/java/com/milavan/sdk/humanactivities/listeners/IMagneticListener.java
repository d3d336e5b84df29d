/*
 * Callback receiving magnetic field readings as a float array per change.
 */
package com.milavan.sdk.humanactivities.listeners;

public interface IMagneticListener {

    void onMagneticChanged(float[] values);
}
