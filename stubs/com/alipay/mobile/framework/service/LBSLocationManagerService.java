package com.alipay.mobile.framework.service;

import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Stand-in for the mPaaS framework's location service type (a location host); the host registers
 * an implementation under its name.
 */
public abstract class LBSLocationManagerService extends ExternalService {
    public abstract void locationWithRequest(LBSLocationRequest request, OnLBSLocationListener listener);

    /** Ends the continuous location that was started with this listener. */
    public abstract void stopLocation(OnLBSLocationListener listener);

    /** The last location the host knows within the request's cache interval; the base service keeps none. */
    public com.alipay.mobile.common.lbs.LBSLocation getLastKnownLocation(LBSLocationRequest request) {
        return null;
    }
}
