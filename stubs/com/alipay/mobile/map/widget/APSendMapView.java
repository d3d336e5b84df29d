package com.alipay.mobile.map.widget;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.service.OnSearchListener;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

/**
 * Stand-in for the map host's "send location" map view contract: nearby and keyword POI search,
 * the address of the dragged-to centre, a screenshot of the map, and a distance limit.
 */
public interface APSendMapView {
    interface OnMapClickListener {
        void onMapClick(LatLonPoint point);
    }

    interface OnGeocodeListener {
        void onReGeocoded(ReGeocodeResult result);
    }

    interface OnGetMapScreenListener {
        void onGetMapScreened(Bitmap bitmap);
    }

    interface OnOutOfLimitDistanceListener {
        void onOutOfLimitDistance(LatLonPoint point, double distance);
    }

    void setOnMapClickListener(OnMapClickListener listener);

    void setSearchPOICategory(String category);

    void search(String keyword, int pageNum, int pageSize);

    void search(String keyword, int pageNum);

    void setOnSearchListener(OnSearchListener listener);

    void setOnDragGeocodeListener(OnGeocodeListener listener);

    void getMapScreen();

    void setOnGetMapScreenListener(OnGetMapScreenListener listener);
}
