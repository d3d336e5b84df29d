package com.alipay.mobile.framework.service;

/** Stand-in for the map host's listener of searches on a map view: one page of places (page -1: none, or timed out). */
public interface OnSearchListener {
    void onPoiSearched(java.util.List<com.alipay.mobile.map.model.geocode.PoiItem> items, int pageNum);
}
