package com.alibaba.ariver.commonability.map.app.core.controller;

import android.location.Location;

import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.sdk.api.RVLocationSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the mini-app map component's location layer: whether the user's location is shown,
 * the last fix the location source (a device host) delivered, and the listeners of new fixes.
 */
public class LocationController implements RVLocationSource.OnLocationChangedListener {
    private final List<RVLocationSource.OnLocationChangedListener> listeners = new CopyOnWriteArrayList<>();
    private boolean showLocation;
    private H5MapLocation location;

    public boolean isShowLocation() {
        return showLocation;
    }

    public void setShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
    }

    public H5MapLocation getLocation() {
        return location;
    }

    public void addLocationChangeLister(RVLocationSource.OnLocationChangedListener listener) {
        listeners.add(listener);
    }

    public void removeLocationChangeLister(RVLocationSource.OnLocationChangedListener listener) {
        listeners.remove(listener);
    }

    /** A new fix from the location source: kept when good, and handed to every listener. */
    @Override
    public void onLocationChanged(Location fix) {
        if (fix != null && H5MapLocation.getErrorCode(fix) == 0) {
            location = fix instanceof H5MapLocation ? (H5MapLocation) fix : new H5MapLocation(fix, 0, null);
        }
        for (RVLocationSource.OnLocationChangedListener listener : listeners) {
            listener.onLocationChanged(fix);
        }
    }
}
