package com.alipay.mobile.framework.service;

import com.alipay.mobile.map.model.geocode.PoiItem;

import java.util.List;

/** Stand-in for the map service's POI search callback: one page of results and the page count. */
public interface OnPoiSearchListener {
    void onPoiSearched(List<PoiItem> poiItems, int pageNum, int pageCount);
}
