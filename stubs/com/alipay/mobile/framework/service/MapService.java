package com.alipay.mobile.framework.service;

import android.content.Context;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.map.widget.APMapView;

/** Stand-in for the map host's service: it hands out map views; the maps engine is a host, so the view is a blank one. */
public class MapService extends ExternalService {
    public APMapView getMapView(Context context) {
        return new APMapView.Blank(context);
    }

    /** The great-circle distance between two points (m), on a sphere of the earth's mean radius. */
    public double calculateDistance(com.alipay.mobile.map.model.LatLonPoint from, com.alipay.mobile.map.model.LatLonPoint to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
