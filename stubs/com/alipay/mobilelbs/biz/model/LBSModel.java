package com.alipay.mobilelbs.biz.model;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

/**
 * Stand-in for the location SDK's cache answer: a location, its reverse-geocode result, and
 * whether the cache also held locations of other businesses than active locating.
 */
public class LBSModel {
    private LBSLocation mLBSLocation;
    private ReGeocodeResult mReGeocodeResult;
    private boolean locCacheHasOtherBizType;

    public LBSLocation getmLBSLocation() {
        return mLBSLocation;
    }

    public void setmLBSLocation(LBSLocation location) {
        mLBSLocation = location;
    }

    public ReGeocodeResult getmReGeocodeResult() {
        return mReGeocodeResult;
    }

    public void setmReGeocodeResult(ReGeocodeResult result) {
        mReGeocodeResult = result;
    }

    public boolean isLocCacheHasOtherBizType() {
        return locCacheHasOtherBizType;
    }

    public void setLocCacheHasOtherBizType(boolean hasOtherBizType) {
        locCacheHasOtherBizType = hasOtherBizType;
    }
}
