package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKContext;

/**
 * Stand-in for the mini-app map layer's coordinate: a latitude and longitude in degrees, tied to
 * the SDK context it was made for.
 */
public class RVLatLng {
    private final RVMapSDKContext context;
    private final double latitude;
    private final double longitude;

    public RVLatLng(RVMapSDKContext context, double latitude, double longitude) {
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public RVMapSDKContext getSDKContext() {
        return context;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
