package com.alipay.mobile.beehive.cityselect.model;

import java.io.Serializable;

/**
 * Stand-in for the city-select module's city entry: its area code, names, level (5 for a district)
 * and, for a district, the city above it.
 */
public class CityVO implements Serializable {
    public String adCode;
    public String city;
    public String fullCity;
    public boolean isMainLand;
    public int areaLevel;
    public CityVO parentCity;
}
