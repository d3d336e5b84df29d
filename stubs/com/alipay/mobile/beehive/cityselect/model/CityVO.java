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
    public String pinyin;
    public String enName;
    public double latitude;
    public double longitude;
    /** Business fields passed through the picker, e.g. the page's "ext". */
    public java.util.HashMap<String, String> bizmap;
    /** The sub-sections opened from this entry (e.g. the districts of a city). */
    public java.util.List<CityFragmentModel> cityFragmentModels;
}
