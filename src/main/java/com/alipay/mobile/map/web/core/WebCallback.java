package com.alipay.mobile.map.web.core;

import com.alibaba.fastjson.JSONObject;

/**
 * Answer of the web page to one command sent through {@link WebBridge}; called on the main thread
 * with the page's result object.
 */
public interface WebCallback {
    void onComplete(JSONObject result);
}
