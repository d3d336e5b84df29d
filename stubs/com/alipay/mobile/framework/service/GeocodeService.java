package com.alipay.mobile.framework.service;

import android.content.Context;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.map.exception.GeocodeException;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.SearchPoiRequest;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

import java.util.ArrayList;

/**
 * Stand-in for the mPaaS framework's geocode service type; the host registers an implementation
 * under its name. The geocoding and POI search servers are not in this build: reverse fails and a
 * search answers the requested page with no places.
 */
public abstract class GeocodeService extends ExternalService {
    public ReGeocodeResult reverse(LatLonPoint point, int radius, String bizType, int level) throws GeocodeException {
        throw new GeocodeException("no geocoding server");
    }

    public void searchpoi(Context context, String appKey, OnPoiSearchListener listener, SearchPoiRequest request) {
        if (listener != null) {
            listener.onPoiSearched(new ArrayList<PoiItem>(), request.getPagenum(), 0);
        }
    }

    /** The addresses of a point within the radius (m); none without a geocoding server. */
    public java.util.List<ReGeocodeResult> reGeocode(LatLonPoint point, int radius, String appKey) {
        return null;
    }

    /** Reverse-geocodes the point and tells the listener; without a server it is told null. */
    public void reverse(LatLonPoint point, float radius, String appKey, OnReGeocodeListener listener) {
        if (listener != null) {
            listener.onReGeocoded(null);
        }
    }
}
