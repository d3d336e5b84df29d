package com.alipay.mobile.regionpicker.rpc;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobilelbs.rpc.geo.resp.CityRespPB;
import com.alipay.mobilelbs.rpc.geo.resp.CountyRespPB;
import com.alipay.mobilelbs.rpc.geo.resp.GeoSelectResponsePB;
import com.alipay.mobilelbs.rpc.geo.resp.ProvinceRespPB;

import java.util.List;

/**
 * Turns the geo service's address-library reply into the region picker's tree: provinces, their
 * cities and counties as nodes {id: area code, name, subList}, versioned by the reply's md5.
 */
public class RegionRpcData {
    public static RegionCacheData.RegionChinaModel toChinaModel(GeoSelectResponsePB response) {
        if (response == null || response.provinceLists == null) {
            return null;
        }
        JSONArray provinces = new JSONArray();
        for (ProvinceRespPB province : response.provinceLists) {
            if (province == null) {
                continue;
            }
            JSONArray cities = new JSONArray();
            if (province.subCityLists != null) {
                for (CityRespPB city : province.subCityLists) {
                    if (city == null) {
                        continue;
                    }
                    JSONArray counties = new JSONArray();
                    List<CountyRespPB> countyList = city.subCountyLists;
                    if (countyList != null) {
                        for (CountyRespPB county : countyList) {
                            if (county != null) {
                                counties.add(node(county.adCode, county.name, null));
                            }
                        }
                    }
                    cities.add(node(city.adCode, city.name, counties));
                }
            }
            provinces.add(node(province.adCode, province.name, cities));
        }
        return new RegionCacheData.RegionChinaModel(provinces, response.md5Value);
    }

    private static JSONObject node(String id, String name, JSONArray subList) {
        JSONObject node = new JSONObject();
        node.put("id", id);
        node.put("name", name);
        if (subList != null && !subList.isEmpty()) {
            node.put("subList", subList);
        }
        return node;
    }
}
