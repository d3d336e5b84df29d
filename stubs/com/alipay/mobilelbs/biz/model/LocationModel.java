package com.alipay.mobilelbs.biz.model;

import com.alipay.mobile.common.lbs.LBSLocation;

import java.io.Serializable;

/**
 * Stand-in for the location SDK's cache entry of a location: the fields kept in the location
 * history, serializable so the history can be saved.
 */
public class LocationModel implements Serializable, Cloneable {
    public double mLatitude;
    public double mLongitude;
    public float mAccuracy;
    public long mLocationTime;
    public long mLocalTime;
    public String mBizType;

    public LocationModel(LBSLocation location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mAccuracy = location.getAccuracy();
        mLocationTime = location.getLocationtime();
        mLocalTime = location.getLocalTime();
        mBizType = location.getBizType();
    }

    public LBSLocation initLBSLocationFromLocationModel() {
        LBSLocation location = new LBSLocation();
        location.setLatitude(mLatitude);
        location.setLongitude(mLongitude);
        location.setAccuracy(mAccuracy);
        location.setLocationtime(mLocationTime);
        location.setLocalTime(mLocalTime);
        location.setBizType(mBizType);
        return location;
    }

    @Override
    public LocationModel clone() {
        try {
            return (LocationModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
