package com.alipay.mobile.beehive.cityselect.util;

import com.alipay.mobile.beehive.cityselect.data.CityCacheData;
import com.alipay.mobile.beehive.cityselect.data.CityRpcData;
import com.alipay.mobile.beehive.cityselect.model.CityVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the city-select module's city lists. The national city library comes from the geo
 * server, which is not in this project, so the normal list is empty; the custom-select list is the
 * one cached on this device.
 */
public class CityOpenAPIUtils {
    public static List<CityVO> getNormalCityList(int mode) {
        return new ArrayList<CityVO>();
    }

    public static List<CityVO> getCustomSelectCityList() {
        List<CityVO> cities = new ArrayList<CityVO>();
        CityCacheData.CustomSelectCityModel model = CityRpcData.tryLoadCustomSelectCityModel(CityUtils.getContext(), new AtomicBoolean());
        if (model != null && model.customCityMap != null) {
            cities.addAll(model.customCityMap.values());
        }
        return cities;
    }

    /** The hot cities of the library (0 all, 1 mainland, 2 overseas); it comes from the geo server, so none here. */
    public static List<CityVO> getHotCityList(int mode) {
        return new ArrayList<CityVO>();
    }

    /** The overseas library's pages; it comes from the geo server, so none here. */
    public static List<com.alipay.mobile.beehive.cityselect.model.CityPageModel> getOverseaCityPages() {
        return new ArrayList<com.alipay.mobile.beehive.cityselect.model.CityPageModel>();
    }
}
