package com.alipay.mobile.beehive.cityselect.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the city-select module's page of a section: a title, its tabs, and which city
 * library fills it (1 mainland, 2 overseas, 0 as given).
 */
public class CityPageModel implements Serializable {
    public String name;
    public int fillMainLand;
    public List<CityTabModel> cityTabModels = new ArrayList<CityTabModel>();
}
