package com.alipay.mobile.beehive.cityselect.data;

import com.alibaba.fastjson.serializer.PropertyFilter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps in the cached world-province file only what the province picker is built from: the
 * reply's state and version, the country, province and city lists and each place's code and names.
 */
public class CityRpcPropertyFilter implements PropertyFilter {
    private static final Set<String> KEPT = new HashSet<String>(Arrays.asList(
            "succeed", "status", "md5Value", "countryLists", "subProvinceLists", "subCityLists", "adCode", "name", "nameEng"));

    @Override
    public boolean apply(Object object, String name, Object value) {
        return KEPT.contains(name);
    }
}
