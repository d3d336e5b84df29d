package com.alipay.mobile.openplatform.biz.city;

import com.alipay.mobile.framework.service.ext.ExternalService;

/** The home page's city picker service: the current home city and whether its view is hidden. */
public abstract class HomeCityPickerService extends ExternalService {
    public abstract HomeCityInfo getCurrentCity();

    /** The current city; with checkViewHidden, null while the home city view is hidden. */
    public abstract HomeCityInfo getCurrentCity(boolean checkViewHidden);

    public abstract void updateCurrentCity(HomeCityInfo cityInfo);

    public abstract void showCitySelectView();

    public abstract void showCitySelectView(android.os.Bundle extras);

    public abstract void registerCityChange(HomeCityChangeListener cityChangeListener);

    public abstract void unRegisterCityChange(HomeCityChangeListener cityChangeListener);

    public abstract void registerHideChange(HomeCityHideListener cityPickerHideListener);

    public abstract void unRegisterHideChange(HomeCityHideListener cityPickerHideListener);

    public abstract void setCityPickerHide(boolean hide);

    public abstract boolean isCityPickerHidden();

    public abstract void setHomeCityViewHide(boolean hide);

    public abstract boolean isHomeCityDistrictEnabled();

    public abstract boolean isMarketingDistrict(String districtCode);

    public abstract boolean isMarketingDistrict(HomeCityInfo cityInfo);

    public abstract String formatCity(HomeCityInfo cityInfo);

    public abstract boolean isHomeCityViewHidden();

    /** Looks up the full information of the city with this code and hands it to the callback. */
    public abstract void queryCityInfo(String code, QueryCityCallback queryCallback);

    public interface QueryCityCallback {
        void callback(HomeCityInfo homeCityInfo);
    }
}
