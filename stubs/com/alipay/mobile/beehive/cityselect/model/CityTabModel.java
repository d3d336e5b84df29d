package com.alipay.mobile.beehive.cityselect.model;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the city-select module's tab of a page: a title, its kind (0 a head list such as
 * hot cities, 1 the located city, 2 the full list), its cities and whether it shows a search box.
 */
public class CityTabModel implements Serializable {
    public String name;
    public int type;
    public List<CityVO> cityVOs;
    public boolean needSearch = true;
}
