package com.alipay.mobile.regionpicker.api;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads the region tree from the server; set through RVProxy by the host. loadRegion always asks
 * the server, tryLoadRegion may answer from cache and sets cacheNeedUpdate when that is stale.
 */
public interface RegionRpcService {
    JSONArray loadRegion(Context context);

    JSONArray tryLoadRegion(Context context, AtomicBoolean cacheNeedUpdate);
}
