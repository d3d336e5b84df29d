package com.alipay.mobile.beehive.poiselect.api;

/** Stand-in for the POI picker's API: the map picker also tells of a cancel and of the choice to hide the location. */
public interface OnMapPoiSelectedListener extends OnPoiSelectedListener {
    void onPoiSelectCancel();

    void onHideLocationSelected();
}
