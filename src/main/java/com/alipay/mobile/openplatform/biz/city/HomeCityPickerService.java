package com.alipay.mobile.openplatform.biz.city;

import com.alipay.mobile.framework.service.ext.ExternalService;

/** The home page's city picker service: the current home city and whether its view is hidden. */
public abstract class HomeCityPickerService extends ExternalService {
    public abstract HomeCityInfo getCurrentCity();

    public abstract boolean isHomeCityViewHidden();

    /** Looks up the full information of the city with this code and hands it to the callback. */
    public abstract void queryCityInfo(String code, QueryCityCallback queryCallback);

    public interface QueryCityCallback {
        void callback(HomeCityInfo homeCityInfo);
    }
}
