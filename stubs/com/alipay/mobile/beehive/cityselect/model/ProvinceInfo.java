package com.alipay.mobile.beehive.cityselect.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the city-select module's province entry: its name and cities. */
public class ProvinceInfo {
    private String provinceName;
    private final List<CityInfo> citys = new ArrayList<CityInfo>();

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<CityInfo> getCitys() {
        return citys;
    }

    public void addCity(CityInfo city) {
        citys.add(city);
    }
}
