package com.alipay.mobile.framework.service;

import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

/** Stand-in for the map service's reverse-geocode callback: the address of a point, or null. */
public interface OnReGeocodeListener {
    void onReGeocoded(ReGeocodeResult result);
}
