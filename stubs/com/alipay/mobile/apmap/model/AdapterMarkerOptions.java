package com.alipay.mobile.apmap.model;

import com.alipay.mobile.apmap.AdapterAMap;

/** Stand-in for the map adapter SDK's marker options: position, icon and whether it can be dragged. */
public class AdapterMarkerOptions {
    AdapterLatLng position;
    AdapterBitmapDescriptor icon;
    boolean draggable;

    public AdapterMarkerOptions(AdapterAMap map) {
    }

    public AdapterMarkerOptions position(AdapterLatLng position) {
        this.position = position;
        return this;
    }

    public AdapterMarkerOptions icon(AdapterBitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public AdapterMarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
