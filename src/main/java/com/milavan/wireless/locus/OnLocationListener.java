/*
 * Callback interface that hands over a raw AMapLocation result.
 */
package com.milavan.wireless.locus;

import com.amap.api.location.AMapLocation;

/**
 * 定位监听
 */
public interface OnLocationListener {

    void onLocation(AMapLocation aMapLocation);
}
