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

    public static android.content.Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    /** The entry of the list with this area code, or null. */
    public static com.alipay.mobile.beehive.cityselect.model.CityVO findByCode(
            java.util.List<com.alipay.mobile.beehive.cityselect.model.CityVO> cities, String code) {
        if (cities == null || code == null) {
            return null;
        }
        for (com.alipay.mobile.beehive.cityselect.model.CityVO city : cities) {
            if (city != null && code.equals(city.adCode)) {
                return city;
            }
        }
        return null;
    }

    /** The registered city picker service, or null. */
    public static com.alipay.mobile.beehive.cityselect.service.CitySelectService findCitySelectService() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(com.alipay.mobile.beehive.cityselect.service.CitySelectService.class.getName());
    }

    /** The two-digit area-code prefixes of overseas cities; they come with the geo server's library, so none here. */
    public static java.util.Set<String> getOverseaCityPrefix(android.content.Context context) {
        return new java.util.HashSet<String>();
    }

    /** Tags the request with the mini-app page it came from: the app's id and the page's URL. */
    public static void addSourceByPage(com.alibaba.ariver.app.api.Page page, android.os.Bundle bundle) {
        if (page == null || bundle == null) {
            return;
        }
        if (page.getApp() != null) {
            bundle.putString("source_appid", page.getApp().getAppId());
        }
        bundle.putString("referer_url", page.getPageURI());
    }
}
