package com.alipay.mobile.beehive.cityselect.data;

import com.alipay.mobile.beehive.cityselect.model.CityVO;

import java.util.Map;

/** The city picker's cached data sets. */
public class CityCacheData {

    /** The custom-select cities (marketing districts) by area code, versioned by the reply's md5. */
    public static class CustomSelectCityModel extends CityCacheModel {
        public Map<String, CityVO> customCityMap;
        public String tagVersion;
    }
}
