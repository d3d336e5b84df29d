package com.alipay.mobile.apmap;

import com.alipay.mobile.apmap.model.AdapterLatLng;

/** Stand-in for the map adapter SDK's camera move factory. */
public class AdapterCameraUpdateFactory {
    public static AdapterCameraUpdate newLatLngZoom(AdapterLatLng target, float zoom) {
        return new AdapterCameraUpdate(target, zoom);
    }

    public static AdapterCameraUpdate changeLatLng(AdapterLatLng target) {
        return new AdapterCameraUpdate(target, null);
    }
}
