/*
 * Passes each POI keyword search to PoiSearchUtils and logs any Throwable it raises, so a failure
 * never reaches the caller.
 */
package com.alipay.mobile.beehive.poi.api.search;

import android.content.Context;

import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.map.model.SearchPoiRequest;
import com.alipay.mobile.nebula.util.H5Log;

public class BeehivePoiSearchProxyImpl implements BeehivePoiSearchProxy {
    private static final String TAG = "BeehivePoiSearchProxyImpl";

    /**
     * 根据关键词查询Poi
     */
    @Override
    public void searchPOI(Context context, SearchPoiRequest request, final OnPoiSearchListener listener) {
        // Only errors thrown while starting the search are caught here. The results arrive later
        // through the listener.
        try {
            PoiSearchUtils.searchPoiBySDK(context, request, listener);
        } catch (Throwable e) {
            H5Log.e(TAG, e);
        }
    }
}
