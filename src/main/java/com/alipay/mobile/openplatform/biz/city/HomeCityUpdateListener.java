package com.alipay.mobile.openplatform.biz.city;

/** A change listener that is also told of every saved city, with the one before and whether it differs. */
public interface HomeCityUpdateListener extends HomeCityChangeListener {
    void onUpdate(HomeCityInfo cityInfo, HomeCityInfo oldCityInfo, boolean cityChanged);
}
