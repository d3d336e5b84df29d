package com.alibaba.ariver.commonability.map.sdk.api;

import android.location.Location;

/**
 * Stand-in for the mini-app map layer's location source (the device's location: a host).
 */
public interface RVLocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
