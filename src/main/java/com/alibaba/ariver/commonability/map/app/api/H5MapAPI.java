package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;

/**
 * One bridge API of the embedded map: handles a page's call on the map container it targets and
 * answers through the callback.
 */
public abstract class H5MapAPI {

    public abstract void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback);
}
