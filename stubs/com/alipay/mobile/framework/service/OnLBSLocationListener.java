package com.alipay.mobile.framework.service;

import com.alipay.mobile.common.lbs.LBSLocation;

/** Stand-in for the location service's callback: a fix, or a failure code. */
public interface OnLBSLocationListener {
    void onLocationUpdate(LBSLocation location);

    void onLocationFailed(int errorCode);
}
