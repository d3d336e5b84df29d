package com.milavan.wireless.locus.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;

/**
 * Lets callers decide whether a fix is usable and whether it has expired.
 */
public interface LocationVerifyListener {
    boolean isValidLocation(Context context, AMapLocation aMapLocation);
    boolean isLocationOvertime(Context context, long accuracy);
}
