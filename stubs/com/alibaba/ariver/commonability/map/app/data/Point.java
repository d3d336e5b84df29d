package com.alibaba.ariver.commonability.map.app.data;

import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKContext;

/**
 * Stand-in for the mini-app map component's point as pages send it: latitude and longitude.
 */
public class Point {
    public double latitude;
    public double longitude;

    public Point() {
    }

    public Point(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public RVLatLng getLatLng(RVMapSDKContext context) {
        return new RVLatLng(context, latitude, longitude);
    }
}
