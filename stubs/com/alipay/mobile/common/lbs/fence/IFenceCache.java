package com.alipay.mobile.common.lbs.fence;

import com.alipay.mobile.common.lbs.fence.model.GeoFenceObject;
import com.alipay.mobile.common.lbs.fence.model.GeoPoint;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

import java.util.Map;

/** Stand-in for the location SDK's fence cache API. */
public interface IFenceCache {
    void put(GeoFenceObject data);

    GeoFenceObject get(String key);

    void remove(String key);

    /** The reverse-geocode info of a cached fence the point lies in. */
    ReGeocodeResult get(GeoPoint point);

    void saveToSp(String spCacheKey, Map<String, GeoFenceObject> cache);

    Map<String, GeoFenceObject> readFromSp(String spCacheKey);

    boolean isInDistrictFenceWhiteList(String bizCode);

    boolean isInDistrictFenceBlackList(String key);
}
