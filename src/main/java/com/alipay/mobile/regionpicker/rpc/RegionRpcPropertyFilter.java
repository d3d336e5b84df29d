package com.alipay.mobile.regionpicker.rpc;

import com.alibaba.fastjson.serializer.PropertyFilter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps in the cached region file only what the region tree is built from: the reply's state and
 * version, the province, city and county lists and each place's code and name.
 */
public class RegionRpcPropertyFilter implements PropertyFilter {
    private static final Set<String> KEPT = new HashSet<String>(Arrays.asList(
            "succeed", "status", "md5Value", "provinceLists", "subCityLists", "subCountyLists", "adCode", "name"));

    @Override
    public boolean apply(Object object, String name, Object value) {
        return KEPT.contains(name);
    }
}
