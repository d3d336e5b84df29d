package com.milavan.wireless.sdk.uikit.pickerview.lib;

/**
 * Told when a wheel's selected index changes.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
