package com.alipay.mobile.map.web.tools;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.LatLngBounds;

import java.util.List;

/**
 * Geometry as the web page reads it: a point is {"lat", "lng"}, bounds are
 * {"southwest", "northeast"} points, a path is an array of points. Null gives null.
 */
public class JsonUtils {

    private static JSONObject toJSON(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("lat", latLng.latitude);
        json.put("lng", latLng.longitude);
        return json;
    }

    public static JSONObject toJSON(LatLngBounds bounds) {
        if (bounds == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("southwest", toJSON(bounds.southwest));
        json.put("northeast", toJSON(bounds.northeast));
        return json;
    }

    public static JSONArray toJSON(List<LatLng> points) {
        if (points == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (LatLng point : points) {
            array.add(toJSON(point));
        }
        return array;
    }
}
