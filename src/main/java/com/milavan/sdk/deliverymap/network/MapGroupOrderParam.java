package com.milavan.sdk.deliverymap.network;

import com.milavan.sdk.deliverymap.domain.MapResponseData;
import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Request for the courier's dispatch orders grouped by address for the delivery map; the response
 * binds to MapResponseData (counts and groups).
 */
public class MapGroupOrderParam extends ApiBaseParam<MapResponseData> {
    @Override
    public String methodName() {
        return "milavan.yima.dispatch.map.grouporderlist.get";
    }
}
