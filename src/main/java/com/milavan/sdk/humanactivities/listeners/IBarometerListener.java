/*
 * Callback receiving air pressure and the height derived from it.
 */
package com.milavan.sdk.humanactivities.listeners;

public interface IBarometerListener {

    void onBarometerChanged(double pressure, double height);
}
