package com.alibaba.ariver.engine.api.point.network;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container's extension point told of each HTTP answer a page received. */
public interface HttpRequestResponseHandlePoint extends Extension {
    void onHandleResponse(String url, String htmlCode, JSONObject extra);
}
