package com.alipay.mobile.apmap.model;

/** Stand-in for the map adapter SDK's camera: the point at the centre and the zoom level. */
public class AdapterCameraPosition {
    public final AdapterLatLng target;
    public final float zoom;

    public AdapterCameraPosition(AdapterLatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
