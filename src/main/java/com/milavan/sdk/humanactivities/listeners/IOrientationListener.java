/*
 * Callback receiving each new heading value, which DefaultOrientationListener treats in degrees.
 */
package com.milavan.sdk.humanactivities.listeners;

public interface IOrientationListener {

    void onOrientationChanged(float value);
}
