package com.alipay.mobile.map.web;

import android.location.Location;

/**
 * Supplies the device location to the map while the map is loaded and on screen.
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
