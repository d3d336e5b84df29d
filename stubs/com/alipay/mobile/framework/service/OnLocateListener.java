package com.alipay.mobile.framework.service;

import com.alipay.mobile.map.model.LatLonPoint;

/** Stand-in for the map host's callback of a locate on the map: where the device is, or that it failed. */
public interface OnLocateListener {
    void onLocateFail();

    void onLocateSuccess(LatLonPoint latLng);
}
