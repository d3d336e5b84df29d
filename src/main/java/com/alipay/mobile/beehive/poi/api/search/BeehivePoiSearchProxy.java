package com.alipay.mobile.beehive.poi.api.search;

import android.content.Context;

import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.map.model.SearchPoiRequest;

/** Searches points of interest by keyword around a point; the results go to the listener. */
public interface BeehivePoiSearchProxy {
    void searchPOI(Context context, SearchPoiRequest request, OnPoiSearchListener listener);
}
