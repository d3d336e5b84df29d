package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Stand-in for the mini-app map component's error reporter: the monitor upload is a host, so
 * errors go to the log.
 */
public class ReportController {

    public void reportJsApiError(String api, int code, String message) {
        RVLogger.e("RVEmbedMapView", "jsapi error " + api + " " + code + " " + message);
    }
}
