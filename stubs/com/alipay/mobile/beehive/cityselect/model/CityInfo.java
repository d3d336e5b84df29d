package com.alipay.mobile.beehive.cityselect.model;

/** Stand-in for the city-select module's city entry of the province picker: its name. */
public class CityInfo {
    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
