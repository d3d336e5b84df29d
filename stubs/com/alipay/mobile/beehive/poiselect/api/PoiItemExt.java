package com.alipay.mobile.beehive.poiselect.api;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.geocode.PoiItem;

/** Stand-in for the POI picker's API: a picked place and whether it lies overseas, as the page gets it. */
public class PoiItemExt {
    private final PoiItem poiItem;
    private final boolean isOverseas;

    public PoiItemExt(PoiItem poiItem, boolean isOverseas) {
        this.poiItem = poiItem;
        this.isOverseas = isOverseas;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    /** name, address, latitude, longitude, the place's id and its province, city and district. */
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        object.put("name", poiItem.getTitle());
        object.put("address", poiItem.getSnippet());
        LatLonPoint point = poiItem.getLatLonPoint();
        if (point != null) {
            object.put("latitude", point.getLatitude());
            object.put("longitude", point.getLongitude());
        }
        object.put("poiId", poiItem.getPoiId());
        object.put("provinceName", poiItem.getProvinceName());
        object.put("cityName", poiItem.getCityName());
        object.put("cityCode", poiItem.getCityCode());
        object.put("adCode", poiItem.getAdCode());
        object.put("adName", poiItem.getAdName());
        object.put("isOverseas", isOverseas);
        return object;
    }
}
