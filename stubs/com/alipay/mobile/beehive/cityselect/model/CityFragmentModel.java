package com.alipay.mobile.beehive.cityselect.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the city-select module's top-level section of the picker (e.g. mainland, overseas): a title and its pages. */
public class CityFragmentModel implements Serializable {
    public String name;
    public List<CityPageModel> cityPageModels = new ArrayList<CityPageModel>();
}
