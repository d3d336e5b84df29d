package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;

/**
 * Stand-in for the mini-app map layer's camera change factory.
 */
public class RVCameraUpdateFactory {

    public static RVCameraUpdate newLatLngZoom(RVLatLng latLng, float zoom) {
        return new RVCameraUpdate(latLng, zoom);
    }
}
