package com.alipay.mobile.beehive.cityselect.util;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.openplatform.biz.city.HomeCityInfo;
import com.alipay.mobile.openplatform.biz.city.HomeCityPickerService;

/** Stand-in for the city-select module's helpers: the home city the home-city service holds. */
public class CityUtils {
    /** The user's home city, or null when no home-city service is registered or none is set. */
    public static HomeCityInfo getHomeCity() {
        HomeCityPickerService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(HomeCityPickerService.class.getName());
        return service == null ? null : service.getCurrentCity();
    }
}
