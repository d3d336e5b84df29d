package com.alipay.mobile.beehive.cityselect.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the city-select module's country entry: its name and provinces. */
public class CountryInfo {
    private String countryName;
    private final List<ProvinceInfo> provinces = new ArrayList<ProvinceInfo>();

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public List<ProvinceInfo> getProvinces() {
        return provinces;
    }

    public void addProvince(ProvinceInfo province) {
        provinces.add(province);
    }
}
