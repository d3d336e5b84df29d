/*
 * Describes one mtop request; defaults are POST, version 1.0, login and session required, and no
 * payload.
 */
package com.milavan.wireless.danbird.behavior.mtop;

import com.alibaba.fastjson.JSONObject;

public class RequestParams {
    public String api;
    public String method = "POST";
    public String version = "1.0";
    public boolean needLogin = true;
    public boolean needSession = true;
    public JSONObject data;
}
