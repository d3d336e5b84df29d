package com.alipay.mobile.beehive.poiselect.api;

/** Stand-in for the POI picker's API: told of the place the user picked. */
public interface OnPoiSelectedListener {
    void onPoiSelected(PoiItemExt poiItemExt);
}
