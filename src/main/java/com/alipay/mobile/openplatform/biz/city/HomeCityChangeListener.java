package com.alipay.mobile.openplatform.biz.city;

/** Told of a new home city once the picker service has saved it. */
public interface HomeCityChangeListener {
    void onSelect(HomeCityInfo cityInfo);
}
