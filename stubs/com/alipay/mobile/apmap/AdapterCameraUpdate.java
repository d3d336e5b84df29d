package com.alipay.mobile.apmap;

import com.alipay.mobile.apmap.model.AdapterCameraPosition;
import com.alipay.mobile.apmap.model.AdapterLatLng;

/** Stand-in for the map adapter SDK's camera move: a new target and, when given, a new zoom. */
public class AdapterCameraUpdate {
    private final AdapterLatLng target;
    private final Float zoom;

    AdapterCameraUpdate(AdapterLatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    AdapterCameraPosition apply(AdapterCameraPosition from) {
        return new AdapterCameraPosition(target, zoom != null ? zoom : from.zoom);
    }
}
