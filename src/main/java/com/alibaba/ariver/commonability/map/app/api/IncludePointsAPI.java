/*
 * Turns the request into a point list and an optional four-sided padding, then passes both to the
 * container's include-points controller together with the command from the current render map
 * data.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.data.IncludePadding;
import com.alibaba.ariver.commonability.map.app.data.IncludePoints;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class IncludePointsAPI extends H5MapAPI {

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        try {
            IncludePoints includePoints = JSON.toJavaObject(data, IncludePoints.class);
            IncludePadding padding = null;
            // Null or empty padding leaves padding null. With four or more values they are read as
            // top, right, bottom, left, and extras are ignored. With one to three, the first is
            // used on every side, so [8, 16] gives 8 everywhere.
            if (includePoints.padding != null && includePoints.padding.size() != 0) {
                padding = new IncludePadding();
                if (includePoints.padding.size() >= 4) {
                    padding.top = includePoints.padding.get(0);
                    padding.right = includePoints.padding.get(1);
                    padding.bottom = includePoints.padding.get(2);
                    padding.left = includePoints.padding.get(3);
                } else {
                    padding.top = padding.right = padding.bottom = padding.left = includePoints.padding.get(0);
                }
            }
            mapContainer.includePointsController.setIncludePoints(includePoints.points, padding, false, mapContainer.renderController.getMapData().command);
            callback.sendSuccess();
        } catch (Throwable t) {
            // Any exception is answered with the generic unknown-error bridge response and logged.
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            RVLogger.e("RVEmbedMapView", t);
        }
    }
}
