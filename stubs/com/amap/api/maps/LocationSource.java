package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for the maps SDK's own-location source: the map activates it and gets fixes back.
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
