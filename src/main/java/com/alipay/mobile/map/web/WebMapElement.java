package com.alipay.mobile.map.web;

import com.alibaba.fastjson.JSONObject;

/**
 * Something drawn on a {@link WebMap}: it knows its map once the map is created and sends its
 * changes there; without a map it only keeps its values.
 */
public abstract class WebMapElement {

    protected WebMap mMap;

    public void setMap(WebMap map) {
        mMap = map;
    }

    /**
     * Sends the remove command for the element's id and leaves the map; returns the map it was
     * on, or null when it was on none.
     */
    protected WebMap detach(String command, String id) {
        WebMap map = mMap;
        if (map != null) {
            JSONObject params = new JSONObject();
            params.put("id", id);
            map.sendToWeb(command, params, null);
            mMap = null;
        }
        return map;
    }
}
